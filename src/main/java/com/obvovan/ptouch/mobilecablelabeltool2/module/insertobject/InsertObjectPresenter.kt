/*
 * A ViewModel that handles taps on the insert-object screen. onCreate forwards to the interactor's
 * setup. Each tap asks the router to end the current fragment and then to open the view for the
 * tapped object kind. The collaborators are nullable and set from outside, so calls are skipped
 * until they are assigned.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.insertobject

import androidx.lifecycle.ViewModel
import java.lang.ref.WeakReference

/**
 * The Presenter for InsertObject Screen
 */
class InsertObjectPresenter : ViewModel(),
    InsertObjectContracts.Presention,
    InsertObjectContracts.InteractionCallback {
    override var interaction: InsertObjectContracts.Interaction? = null
    override var view: WeakReference<InsertObjectContracts.PresentionCallback>? = null
    override var router: InsertObjectContracts.Router? = null

    override fun onCreate() {
        interaction?.setup()
    }

    override fun objectButtonDidTap(type: InsertObjectType) {
        // The fragment is ended first, for every object kind, before the matching show call runs.
        router?.endFragment()
        when (type) {
            is InsertObjectType.Clipart -> router?.showSelectClipartView()

            is InsertObjectType.Text -> router?.showInputTextView()

            is InsertObjectType.Image -> router?.showSelectImageView()

            is InsertObjectType.Barcode -> router?.showEditBarcode(type.type)

            is InsertObjectType.Frame,
            is InsertObjectType.Line,
            is InsertObjectType.Datetime,
            is InsertObjectType.Rectangle -> { /* TODO: Open each Objects' view. */
            }
        }
    }
}
