/*
 * Wraps a Deferred bitmap render together with its LbxDocument and caches the first successful
 * result in createdImage, so later calls return it without awaiting again.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel

import android.graphics.Bitmap
import com.obvovan.ptouch.mobilecablelabeltool2.model.LbxDocument
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking

data class PreviewImageJob(
        val createImageJob: Deferred<Bitmap>,
        val document: LbxDocument,
        var createdImage : Bitmap? = null
) {
        suspend fun createImageIfNeeded(): Bitmap? {
                if (createdImage != null) return createdImage
                // A failed await is turned into null instead of thrown, and createdImage stays
                // null, so a later call awaits the same Deferred again.
                createdImage = runCatching { createImageJob.await() }.getOrNull()
                return createdImage
        }
        // Falls back to a blank placeholder when the image could not be created
        fun requireCreatedImage(): Bitmap {
                // runBlocking blocks the calling thread until the render completes.
                return runCatching { runBlocking{ createImageIfNeeded() } }.getOrNull() ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        }

}
