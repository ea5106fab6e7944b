/*
 * Defines the crop-image module's contracts. The fragment calls the presenter, and the presenter
 * drives the interactor and router. The interactor reports back through InteractionCallback with a
 * CropImageData, which the fragment shows through setupView. Back-references are weak.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cropimage

import android.graphics.Rect
import androidx.fragment.app.Fragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import java.lang.ref.WeakReference

object CropImageContracts {

    /**
     * Call this module's Router from Presenter.
     */
    interface Router {

        /**
         * Weak, so the router never keeps a destroyed fragment alive; callers must handle a null
         * or cleared reference.
         */
        var fragment: WeakReference<Fragment>?

        fun endFragment()
    }

    /**
     * Call this module's Presenter from Fragment.
     */
    interface Presention {

        var router: Router?

        var interaction: Interaction?

        var view: WeakReference<PresentionCallback>?

        fun onCreate() {}

        /**
         * onCreate and onResume have empty defaults, so a presenter overrides only the hooks it
         * needs.
         */
        fun onResume() {}

        fun cancelButtonDidTap()

        fun doneButtonDidTap(data: CropImageData)
    }

    /**
     * Call this module's Fragment from Presenter.
     */
    interface PresentionCallback {

        val presenter: Presention

        fun setupView(data: CropImageData)
    }

    interface Interaction : EditLabelContracts.LbxInteractionChild {

        var presenter: WeakReference<InteractionCallback>?

        fun setup() {}

        fun createCropImageViewData()

        fun changeImageStatus(cropRect: Rect)
    }

    interface InteractionCallback {

        fun cropImageViewDataDidCreate(data: CropImageData)
    }
}
