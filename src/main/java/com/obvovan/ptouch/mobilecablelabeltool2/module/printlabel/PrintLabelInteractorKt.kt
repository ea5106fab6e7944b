/*
 * Builds lazily started render jobs, one per numbering step, one per enabled database row, or a
 * single image, and pairs each with the document.
 */
@file:JvmName("PrintLabelInteractorKt")

package com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel

import android.graphics.Bitmap

import com.obvovan.ptouch.mobilecablelabeltool2.model.LbxDocument

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * True only with an attached database, an object linked to it, and at least one enabled row.
 */
internal val LbxDocument.enableDatabasePrint: Boolean
    get() = database != null && lbx.sheet.databaseManager.hasLinkedObject && enableDatabaseRowList.isNotEmpty()

private fun PrintLabelContracts.PrintImageProvider.createPrintImageDeferredList(
    numberingInfo: NumberingInfo?,
    forPreview: Boolean,
    scope: CoroutineScope
): List<Deferred<Bitmap>> = if (numberingInfo != null && document.lbx.sheet.objectManager.hasNumberingObject()) {
    // Shared by all jobs and advanced inside each, so numbers follow run order, not list position:
    // start 1, step 2, count 3 gives 1, 3, 5.
    var number = numberingInfo.startValue
    (0 until numberingInfo.count).map {
        scope.async(start = CoroutineStart.LAZY) {
            // Render with the number shifted, then restore it and advance for the next label
            document.lbx.increaseNumber(number)
            val image = document.lbx.getPrintingImage(forPreview)
            document.lbx.increaseNumber(-number)
            number += numberingInfo.incrementValue

            image
        }
    }
} else if (document.enableDatabasePrint) {
    document.enableDatabaseRowList.map {
        scope.async(start = CoroutineStart.LAZY) {
            // Each job sets the shared current record before rendering, so the document stays on
            // the last row rendered.
            document.databaseCurrentRecord = it
            document.lbx.getPrintingImage(forPreview)
        }
    }
} else {
    listOf(scope.async(start = CoroutineStart.LAZY) {
        document.lbx.getPrintingImage(forPreview)
    })
}

internal fun PrintLabelContracts.PrintImageProvider.createPrintImageJobList(
    numberingInfo: NumberingInfo?,
    forPreview: Boolean,
    scope: CoroutineScope
) = createPrintImageDeferredList(numberingInfo, forPreview, scope).map {
    PreviewImageJob(it, document)
}
