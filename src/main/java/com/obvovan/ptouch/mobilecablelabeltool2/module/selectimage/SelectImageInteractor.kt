/*
 * Loads the picked image and stores it in the first image object of the label being edited, then
 * notifies the label owner. changeImageStatus decodes the URI with ImageDecoder, passes the bitmap
 * to scale with a 720 by 720 threshold, and compresses the result as PNG. It then sets grayscale,
 * error-diffusion binarization and no trimming on the image.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectimage

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.util.Size

import com.obvovan.ptouch.lbxwrapper.Image
import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.mobilecablelabeltool2.extension.scale
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.LabelObjectOperation

import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference

/**
 * Handed to the scale extension by getScaledImage.
 */
internal val resizeImageSizeThreshold = Size(720, 720)

class SelectImageInteractor : SelectImageContracts.Interaction,
    LabelObjectOperation<Image> {

    override var presenter: WeakReference<SelectImageContracts.InteractionCallback>? = null
    override var owner: WeakReference<EditLabelContracts.LbxInteractionOwner>? = null
    override val objectType: ObjectType = ObjectType.IMAGE

    override fun changeImageStatus(uri: Uri) {
        // Either early return leaves the label unchanged: here for an undecodable URI, next for a
        // label without an image object.
        val resizedBitmapData = getScaledImage(uri) ?: return
        val image = fetchObjects().firstOrNull() ?: return
        val byteArrayOutputStream = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument 100 has no effect.
        resizedBitmapData.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)

        image.bitmapData = byteArrayOutputStream.toByteArray()
        image.effect = Image.Effects.grayscale
        image.binarizationMethod = Image.MonoBinarizationMethod.errorDiffusion
        image.isTrimming = false
        // Recycled only after its bytes have been copied into the image.
        resizedBitmapData.recycle()
        owner?.get()?.lbxDidChange()
    }

    private fun getScaledImage(uri: Uri): Bitmap? {
        val contentResolver = BrApplication.instance.contentResolver
        // Any decoding exception, such as for an unreadable or non-image URI, becomes null.
        val bitmap = kotlin.runCatching {
            val src = ImageDecoder.createSource(contentResolver, uri)
            ImageDecoder.decodeBitmap(src)
        }.getOrNull() ?: return null
        return bitmap.scale(resizeImageSizeThreshold)
    }
}
