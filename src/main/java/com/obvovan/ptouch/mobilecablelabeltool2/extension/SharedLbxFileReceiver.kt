package com.obvovan.ptouch.mobilecablelabeltool2.extension

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File
import java.io.FileOutputStream

interface SharedLbxFileReceiver : IntentExtension {
    /**
     * Returns an [Uri] that represents a temporary copy of a file received via Android Sharing API.
     *
     * @param extension extension (separated from file name by '.') of a file we require
     * @param context the current context
     */
    fun Intent.getSharedFileUri(extension: String, context: Context): Uri? =
        if (hasFileUri(extension, context)) {
            // Returns null when the copy fails, even though the type check passed.
            getProvidedUri()?.copyFile(context)
        } else {
            null
        }

    /**
     * Returns a list of [Uri]
     *
     * @param extension extension (separated by '.') that defines files, that we require
     * @param context the current context
     */
    fun Intent.getSharedFileUriList(extension: String, context: Context): List<Uri>? =
        if (hasFileUriList(extension, context)) {
            // Items whose copy fails are dropped, so the result can be shorter than the shared
            // list.
            getProvidedUriList()?.mapNotNull { it.copyFile(context) }
        } else {
            // Returns an empty list rather than null when the check fails.
            emptyList()
        }

    /**
     * Removes all the received shared files.
     */
    fun Intent.cleanSharedDirectory(context: Context) = File(sharedFileTempDir(context)).let {
        // Deletes every copy in the shared directory, including ones made by earlier intents.
        if (it.exists()) {
            it.deleteRecursively()
        }
    }

    /**
     * Returns an [Uri] from intent's data or EXTRA_STREAM value.
     */
    private fun Intent.getProvidedUri(): Uri? =
        (data ?: getParcelableExtraOfOS(Intent.EXTRA_STREAM))

    /**
     * Returns a list of EXTRA_STREAM values.
     */
    private fun Intent.getProvidedUriList(): List<Uri>? =
        getParcelableArrayListExtraOfOS(Intent.EXTRA_STREAM)

    /**
     * Checks, if the intent's EXTRA_STREAM or data value is pointing to a file of required type.
     *
     * @param extension extension (separated by '.') that defines files, that we require
     * @param context the current context
     */
    private fun Intent.hasFileUri(extension: String, context: Context): Boolean =
        getProvidedUri()?.let {
            hasFileWithExtension(it, extension, context)
        } ?: false

    /**
     * Checks, if every item in the intent's EXTRA_STREAM values list is pointing to a file of required type.
     *
     * @param extension extension (separated by '.') that defines files, that we require
     * @param context the current context
     */
    private fun Intent.hasFileUriList(extension: String, context: Context): Boolean =
        getProvidedUriList()?.all {
            // An empty list passes this check, because all() is true when there are no items.
            hasFileWithExtension(it, extension, context)
        } ?: false

    /**
     * Returns a String path to a temporary copy of a file, pointed by [src] Uri
     *
     * @param context the current context
     * @param src source file [Uri]
     */
    private fun tempPathForSharedFile(
        context: Context,
        src: Uri
    ): String {
        val dir = File(sharedFileTempDir(context))
        // Only the last segment of the reported name is kept, so directory parts are dropped.
        val file = File(dir, File(src.originalFileName(context)).name)
        // Rejects names that resolve outside the shared directory. The thrown exception becomes
        // null in copyFile.
        require(file.canonicalPath.startsWith(dir.canonicalPath + File.separator))
        return sharedFileTempDir(context) + file.name
    }

    /**
     * Makes a temporary copy of the shared file.
     * @return an [Uri] pointing to a file's copy or Null if copying fails.
     */
    private fun Uri.copyFile(context: Context) = runCatching {
        val file = File(tempPathForSharedFile(context, this))
        // Copies with the same name replace each other, so in a list only the last one survives.
        if (file.exists()) file.delete()
        file.parentFile?.mkdirs()
        context.contentResolver.openInputStream(this)?.use { input ->
            FileOutputStream(file).use { output -> input.copyTo(output) }
        }
        Uri.fromFile(file)
    }.getOrNull()

    /**
     * Checks, if the [Uri] is pointing to a file of required type.
     */
    private fun hasFileWithExtension(uri: Uri, extension: String, context: Context): Boolean =
        uri.originalFileName(context).endsWith(".$extension", ignoreCase = true)

    companion object {
        private fun sharedFileTempDir(context: Context) = context.cacheDir.path +
                File.separator + "shared" + File.separator

        // This is a substring test, so the shared directory may appear anywhere in path.
        fun containsSharedDir(context: Context, path: String) =
            path.contains(sharedFileTempDir(context))
    }
}
