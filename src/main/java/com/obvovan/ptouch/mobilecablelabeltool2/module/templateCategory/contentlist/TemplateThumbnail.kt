package com.obvovan.ptouch.mobilecablelabeltool2.module.templateCategory.contentlist

import android.graphics.Bitmap
import kotlinx.coroutines.Deferred

/**
 *  Holds a template thumbnail together with the job that downloads it
 */
data class TemplateThumbnail(val downloadJob: Deferred<Bitmap?>) {
    // It can be holding nullable Bitmap
    var image: Bitmap? = null

    /** Obtains the [Bitmap] image from [downloadJob]. */
    suspend fun fetchImage() {
        // A cached image skips the wait; a null result leaves image null, so the next call awaits
        // again.
        if (image != null) return

        image = downloadJob.await() // obtain Bitmap image
    }
}
