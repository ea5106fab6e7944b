/*
 * Builds the app's temporary file paths and classifies the free space on external storage into
 * coarse levels.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

import android.content.Context
import android.os.Environment
import android.os.StatFs
import java.io.File

object Storage {
    enum class Status {
        Unmounted,
        LessThan5MB,
        LessThan50MB,
        EnoughCapacity
    }

    /**
     * True when storage is unmounted or has less than 50 MB free.
     */
    fun isSdCardFull(): Boolean {
        return checkSdCard() != Status.EnoughCapacity
    }

    /**
     * Ends with a separator so callers can append a file name.
     */
    fun getTempPath(context: Context) = "${context.filesDir.absolutePath}${File.separator}"

    fun getTransferCSVTempPath(context: Context) = context.cacheDir.path + File.separator + "transfer" + File.separator

    /**
     * Free bytes are block size times available blocks. For example, 4096 × 1000 = 4,096,000,
     * which is below 5 × 1024 × 1024 = 5,242,880 and so gives LessThan5MB.
     */
    private fun checkSdCard(): Status {
        val state = Environment.getExternalStorageState()
        if (Environment.MEDIA_MOUNTED != state) {
            return Status.Unmounted
        }

        val sdcardDir = BrApplication.instance.getExternalFilesDir(null)
        sdcardDir?.let {
            val sf = StatFs(sdcardDir.absoluteFile.parent)
            val blockSize = sf.blockSizeLong
            val availCount = sf.availableBlocksLong
            val availSizeByte = blockSize * availCount
            return when {
                availSizeByte < 5 * 1024 * 1024 -> Status.LessThan5MB
                availSizeByte < 50 * 1024 * 1024 -> Status.LessThan50MB
                else -> Status.EnoughCapacity
            }
        }

        // Without an external files directory, capacity counts as enough.
        return Status.EnoughCapacity
    }
}
