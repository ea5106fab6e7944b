/*
 * Maps each kind of stored label file to a folder under the app-specific LbxFinder root and to a
 * localized display name. getSaveDirectory finds that folder by name and creates it when it is
 * absent. valueFromChildFilePath runs the same lookup for every type to tell which folder a Uri
 * lies in.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel

import android.net.Uri

import com.obvovan.ptouch.lbxfinder.Directory
import com.obvovan.ptouch.lbxfinder.LbxFinder
import com.obvovan.ptouch.lbxfinder.LbxFinderRootDirectoryType
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication

enum class SavedFilesType {
    /**
     * Save labels.
     */
    SavedLabel,

    /**
     * print history.
     */
    PrintLog,

    ;

    fun getDirectoryName(): String {
        return when (this) {
            SavedLabel -> "SavedLabel"
            PrintLog -> "PrintLog"
        }
    }

    /**
     * Gets save directory.
     *
     * @return The save directory.
     */
    fun getSaveDirectory(): Directory? {
        val rootDirectory = finder?.rootDirectory
        val directories = runCatching {
            finder?.rootDirectory?.searchSubDirectories(this.getDirectoryName())
        }.getOrNull()
        // Reuses the first matching subdirectory. If the search threw or found nothing, a folder
        // with the type's name is created under the root, so for example PrintLog with no folder
        // yet gets a new "PrintLog" folder.
        return directories?.firstOrNull() ?: rootDirectory?.createDirectory(this.getDirectoryName())
    }

    /**
     * Gets type name.
     *
     * @return The type name.
     */
    fun getTypeName(): String {
        val instance = BrApplication.instance
        return when (this) {
            SavedLabel -> instance.resources.getString(R.string.save_labels)
            PrintLog -> instance.resources.getString(R.string.print_history)
        }
    }

    companion object {

        /**
         * All constants share this finder. If its construction throws it stays null, so
         * getSaveDirectory and valueFromChildFilePath both return null.
         */
        private val finder: LbxFinder? = runCatching {
            LbxFinder(BrApplication.instance, LbxFinderRootDirectoryType.AppSpecific)
        }.getOrNull()

        /**
         * Value from child file path.
         *
         * @param uri The uri whether from [SavedFilesType].
         * @return The [SavedFilesType] or null.
         */
        fun valueFromChildFilePath(uri: Uri): SavedFilesType? {
            val directoryNamePathString = uri.path ?: return null
            SavedFilesType.values().forEach {
                // Matches by substring, so the first type in declaration order whose folder path
                // occurs anywhere in the Uri path wins. Each check may create that type's folder
                // as a side effect.
                it.getSaveDirectory()?.path?.path?.let { path ->
                    if (directoryNamePathString.contains(path)) {
                        return it
                    }
                }
            }
            return null
        }
    }

}
