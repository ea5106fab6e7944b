/*
 * Reads and updates the crop state of the first selected image object for the crop screen.
 * createCropImageViewData decodes the object's stored bytes and reports a CropImageData to the
 * presenter. changeImageStatus turns a crop rectangle from the editor back into the object's
 * trimming rectangle, adjusted for the object's rotation, and then tells the owner that the label
 * changed. Both methods reach the presenter and the owner only through weak references, so neither
 * sends its callback once those references are cleared.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cropimage

import android.graphics.BitmapFactory
import android.graphics.Rect
import android.util.Size
import com.obvovan.ptouch.lbxwrapper.Angle
import com.obvovan.ptouch.lbxwrapper.Image
import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.LabelObjectOperation
import java.lang.ref.WeakReference

class CropImageInteractor : CropImageContracts.Interaction, LabelObjectOperation<Image> {

    override var presenter: WeakReference<CropImageContracts.InteractionCallback>? = null
    override var owner: WeakReference<EditLabelContracts.LbxInteractionOwner>? = null

    override val objectType: ObjectType = ObjectType.IMAGE

    override fun createCropImageViewData() {
        // Returns without any callback when nothing is selected, when the bytes are absent or when
        // decoding gives null.
        val selectedObject = getSelectedObjectList().firstOrNull() ?: return
        val bitmapData = selectedObject.bitmapData ?: return

        val originalBitmap = BitmapFactory.decodeByteArray(
            bitmapData,
            0,
            bitmapData.size
        ) ?: return

        val originalAngle = selectedObject.angle
        // The trimming rectangle is copied while the angle reads ANGLE_0. The saved angle is
        // restored right after, so the object ends with its angle unchanged.
        selectedObject.angle = Angle.ANGLE_0

        val data = CropImageData(
            originalBitmap,
            selectedObject.isTrimming,
            Rect(selectedObject.trimmingRect)
        )

        selectedObject.angle = originalAngle

        presenter?.get()?.cropImageViewDataDidCreate(data)
    }

    override fun changeImageStatus(cropRect: Rect) {
        val selectedObject = getSelectedObjectList().firstOrNull() ?: return
        selectedObject.isTrimming = true

        val bitmapData = selectedObject.bitmapData ?: return

        val originalBitmap = BitmapFactory.decodeByteArray(
            bitmapData,
            0,
            bitmapData.size
        ) ?: return

        val originalSize = Size(originalBitmap.width, originalBitmap.height)

        // Maps the rect by the stored angle, with W and H taken from the decoded bitmap. For
        // example, on a 200x100 bitmap, (10,20,30,60) becomes (40,10,80,30) at 90 and
        // (20,170,60,190) at 270.
        val rotatedCropRect = when (selectedObject.angle) {
            Angle.ANGLE_0 -> cropRect
            Angle.ANGLE_90 -> {
                Rect(
                    originalSize.height - cropRect.bottom,
                    cropRect.left,
                    originalSize.height - cropRect.top,
                    cropRect.right
                )
            }
            Angle.ANGLE_180 -> {
                Rect(
                    originalSize.width - cropRect.right,
                    originalSize.height - cropRect.bottom,
                    originalSize.width - cropRect.right + cropRect.width(),
                    originalSize.height - cropRect.bottom + cropRect.height()
                )
            }
            Angle.ANGLE_270 -> {
                Rect(
                    cropRect.top,
                    originalSize.width - cropRect.right,
                    cropRect.bottom,
                    originalSize.width - cropRect.left
                )
            }
        }
        selectedObject.trimmingRect = rotatedCropRect

        owner?.get()?.lbxDidChange()
    }
}
