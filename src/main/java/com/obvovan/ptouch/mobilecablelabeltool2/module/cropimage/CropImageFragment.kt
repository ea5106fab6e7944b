/*
 * Shows a full-screen dialog where the user adjusts a crop rectangle over a bitmap and passes the
 * chosen rectangle to the presenter. On first creation the module is assembled through the router,
 * and after a state restore it is reassembled; then the presenter is started. setupView receives
 * the image data and wires the crop view and buttons. A retained view model keeps the working data
 * across recreation, and onStop saves the current crop into it so the selection survives.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cropimage

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.DialogEditImageBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.module.cropimage.crop.util.ImageViewInfo

class CropImageFragment : DialogFragment(), CropImageContracts.PresentionCallback,
    FragmentExtension {

    /**
     * Keeps the crop data across configuration changes; it stays null until setupView first runs.
     */
    class CropImageViewModel: ViewModel() {
        var cropImageData: CropImageData? = null
    }

    override val presenter: CropImageContracts.Presention by viewModels<CropImagePresenter>()
    private val storedViewModel: CropImageViewModel by viewModels()

    // This property is only valid between onCreateView and onDestroyView.
    private var dialogEditImageBinding: DialogEditImageBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullscreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialogEditImageBinding = DialogEditImageBinding.inflate(inflater, container, false)
        return dialogEditImageBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null bundle means this is a fresh start, so the module is built new; otherwise it is
        // rebuilt for the restored fragment.
        if (savedInstanceState == null) {
            CropImageRouter.assembleModule(this)
        } else {
            CropImageRouter.reassembleModule(this)
        }
        presenter.onCreate()
    }

    override fun setupView(data: CropImageData) {
        // Stored data wins over the incoming data, so after recreation the crop saved in onStop is
        // shown instead of the original.
        storedViewModel.cropImageData = storedViewModel.cropImageData ?: data
        storedViewModel.cropImageData?.let { cropImageData ->
            // Without a stored trimming, the whole image is selected
            val cropRect = if (cropImageData.isTrimming) {
                cropImageData.cropRect
            } else {
                // For example, a 640x480 image with isTrimming false gets Rect(0, 0, 640, 480).
                Rect(
                    0, 0,
                    cropImageData.image.width, cropImageData.image.height
                )
            }
            dialogEditImageBinding?.editImageCropView?.setImageViewInfo(
                ImageViewInfo().also { info ->
                    info.bitmap = cropImageData.image
                    info.cropRect = cropRect
                }
            )

            dialogEditImageBinding?.doneButton?.setOnClickListener {
                // roundOut widens the float rectangle to whole pixels. For example, left 10.4 and
                // right 99.2 become 10 and 100.
                val cropRectRoundOut = dialogEditImageBinding?.editImageCropView?.getImageCropRect()?.let {
                    val copy = Rect()
                    it.roundOut(copy)
                    return@let copy
                }

                // The result is always flagged as trimmed, so the next setup shows this rectangle
                // rather than the whole image.
                val data = cropRectRoundOut?.let { rect ->
                    CropImageData(cropImageData.image, true, rect)
                }
                data?.let { presenter.doneButtonDidTap(it) }

                // The dialog closes even when no crop rectangle was available and nothing was
                // reported.
                safePopBackStack()
            }

            dialogEditImageBinding?.toolbar?.setNavigationOnClickListener {
                safePopBackStack()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // This only runs after setupView has stored data. If there is no view or crop rectangle,
        // an empty Rect is saved, still flagged as trimmed.
        storedViewModel.cropImageData?.let {
            val cropRectRoundOut = dialogEditImageBinding?.editImageCropView?.getImageCropRect()?.let {
                val copy = Rect()
                it.roundOut(copy)
                return@let copy
            }

            val copy = cropRectRoundOut ?: Rect()

            storedViewModel.cropImageData = CropImageData(it.image, true, copy)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view is not held. Later null-safe calls on it then
        // do nothing.
        dialogEditImageBinding = null
    }

}
