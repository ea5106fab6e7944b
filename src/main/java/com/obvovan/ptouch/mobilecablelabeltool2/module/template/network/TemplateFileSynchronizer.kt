/*
 * Keeps template files and their PNG thumbnails in a category directory in step with cloud
 * content. fetchTemplateFile looks up the stored info for a content id and finds the matching
 * local file by name. It reuses that file when the versions match; otherwise it downloads through
 * getTemplateFileOnCloud, which then looks the file up again in the directory. Thumbnails are read
 * from a cached PNG beside the templates. Only when that read yields null are they fetched from
 * the cloud and written back.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.template.network

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.obvovan.ptouch.escloud.EsCloudConnection
import com.obvovan.ptouch.lbxfinder.Directory
import com.obvovan.ptouch.lbxfinder.LbxFile
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.database.EsCloudTemplateInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.network.CloudFileManager.FetchTemplateResult

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class TemplateFileSynchronizer {
    private val esCloudConnection = EsCloudConnection()

    suspend fun fetchTemplateFile(
        info: EsCloudTemplateInfo,
        categoryDirectory: Directory
    ): FetchTemplateResult {
        // If there is no stored record for this content id, the file is downloaded and the
        // result's flag is false.
        val templateInfo =
            CloudFileManager.localDatabase.esCloudTemplateInfoDao()
                .findByContentId(info.contentId)
                ?: return FetchTemplateResult(
                    getTemplateFileOnCloud(
                        categoryDirectory,
                        info
                    ), false
                )


        // If a stored record exists but its file is no longer in the directory, the code also
        // falls back to a fresh download flagged false.
        val localFile = categoryDirectory.findLbxFiles()
            .find { it.name == templateInfo.fileName }
            ?: return FetchTemplateResult(
                getTemplateFileOnCloud(
                    categoryDirectory,
                    info
                ), false
            )


        // Equal versions reuse the local file. A different version deletes it, updates the stored
        // info and downloads again, and only this path sets the flag to true.
        if (info.version == templateInfo.version) {
            return FetchTemplateResult(localFile, false)
        } else {
            localFile.remove()
            CloudFileManager.localDatabase.esCloudTemplateInfoDao().update(info)
            return FetchTemplateResult(
                getTemplateFileOnCloud(
                    categoryDirectory,
                    info
                ), true
            )
        }
    }

    private fun getTemplateFileOnCloud(
        directory: Directory,
        info: EsCloudTemplateInfo
    ): LbxFile? {
        // A directory with no usable path gives null, and so does a failed download below.
        val storePath = directory.path.path ?: return null
        val templatePath = "$storePath/${info.fileName}"
        val result =
            esCloudConnection.getContent(
                info.contentId,
                templatePath
            )

        if (!result.success) {
            return null
        }

        // The download writes to templatePath, and the file is then looked up by name in the
        // directory instead of being built from the path.
        return directory.searchLbxFile(info.fileName).firstOrNull()
    }

    fun fetchThumbnailImage(
        categoryDirectory: Directory,
        name: String,
        contentId: String
    ): Bitmap? {
        val storePath = categoryDirectory.path.path ?: return null
        val thumbPath = "$storePath/$name.png"
        // The cloud is contacted only when loadThumbnail returns null, meaning the PNG is missing,
        // unreadable or not decodable.
        return loadThumbnail(thumbPath) ?: getThumbnailOnCloud(thumbPath, contentId)
    }

    private fun getThumbnailOnCloud(path: String, contentId: String): Bitmap? {
        // The fetched bitmap is returned even if caching it fails. A null fetch is passed through
        // and nothing is saved.
        val thumbImage = esCloudConnection.getThumbnail(null, contentId)
        saveThumbnail(path, thumbImage)
        return thumbImage
    }

    /**
     * Any error while opening or decoding the file becomes null, which sends fetchThumbnailImage
     * to the cloud.
     */
    private fun loadThumbnail(path: String): Bitmap? {
        return try {
            FileInputStream(File(path)).use { inputStream ->
                BitmapFactory.decodeStream(inputStream)
            }
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * A null image is skipped. PNG output is lossless, so the quality value of 100 has no effect
     * on it.
     */
    private fun saveThumbnail(path: String, image: Bitmap?) {
        if (image == null) {
            return
        }

        try {
            FileOutputStream(File(path)).use { outputStream ->
                image.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            }
        } catch (e: Throwable) {
            // cache thumbnail is just skipped if errors
        }
    }
}
