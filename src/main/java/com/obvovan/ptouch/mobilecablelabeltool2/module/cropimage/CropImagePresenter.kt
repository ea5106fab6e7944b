/*
 * Relays between the crop view, the interactor and the router. onCreate asks the interactor for
 * view data, which comes back through cropImageViewDataDidCreate to setupView. Done passes only
 * the crop rect to the interactor, and Cancel closes the screen through the router.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cropimage

import androidx.lifecycle.ViewModel
import java.lang.ref.WeakReference

class CropImagePresenter :
    ViewModel(),
    CropImageContracts.Presention,
    CropImageContracts.InteractionCallback {

    override var router: CropImageContracts.Router? = null
    override var view: WeakReference<CropImageContracts.PresentionCallback>? = null
    override var interaction: CropImageContracts.Interaction? = null

    override fun onCreate() {
        interaction?.createCropImageViewData()
    }

    override fun doneButtonDidTap(data: CropImageData) {
        interaction?.changeImageStatus(data.cropRect)
    }

    // InteractionCallback

    override fun cropImageViewDataDidCreate(data: CropImageData) {
        view?.get()?.setupView(data)
    }

    override fun cancelButtonDidTap() {
        router?.endFragment()
    }
}
