/*
 * Opens the screens behind each insert action: a text-input panel in the editor's slide-up
 * container, an image picker on the activity's fragment manager, and navigation destinations for
 * clipart and barcode editing. assembleModule wires the interactor, presenter and router together
 * and gives the router its fragment. Until that happens, every routing method does nothing,
 * because each one goes through the weak fragment reference and stops when it is null or cleared.
 * reassembleModule only points the router and view references at a new fragment instance and keeps
 * the existing presenter and its router.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.insertobject

import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.widgets.SlideUpFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.inputtext.InputTextFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectimage.SelectImageFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.serializetoolbar.SerializeToolbarFragment
import java.lang.ref.WeakReference

class InsertObjectRouter :
    InsertObjectContracts.Router,
    FragmentExtension {

    override var fragment: WeakReference<Fragment>? = null

    override fun showInputTextView() {
        val inputTextFragment = InputTextFragment()

        // Remove the SerializeToolbar view if it is in the view hierarchy at this point
        val editLabelFragment = fragment?.get()?.parentFragmentManager?.fragments?.firstOrNull {
            it is EditLabelFragment
        }
        val serializeToolbar = editLabelFragment?.childFragmentManager?.fragments?.firstOrNull {
            it is SerializeToolbarFragment
        }
        serializeToolbar?.apply {
            // A fragment can only be removed by the manager that holds it, so the toolbar's own
            // parentFragmentManager is used.
            parentFragmentManager.commit { remove(this@apply) }
        }

        // Into the editor's own manager, as the editor's router does, so that its
        // hideSlideUpFragmentIfNeeded finds and closes it.
        editLabelFragment?.childFragmentManager?.commit {
            // The back-stack entry carries the slide-up tag, so popping that entry takes the panel
            // away again.
            addToBackStack(SlideUpFragment.SLIDE_UP_FRAGMENT_TAG)
    	    replace(R.id.slideup_fragment_container, inputTextFragment)
        }
    }

    override fun showSelectImageView() {
        val selectImageFragment = SelectImageFragment()
        fragment?.get()?.activity?.supportFragmentManager?.commit {
            // Added under a tag with no container view, on the activity-level manager rather than
            // the editor's.
            add(selectImageFragment, "SelectImageFragment")
        }
    }

    override fun showSelectClipartView() {
        val action = InsertObjectFragmentDirections.toClipartDialog()
        fragment?.get()?.safeNavigate(action)
    }

    override fun endFragment() {
        fragment?.get()?.safePopBackStack()
    }

    override fun showEditBarcode(type: BarcodeInsertType) {
        val action = InsertObjectFragmentDirections.toEditBarcode(type)
        fragment?.get()?.safeNavigate(action)
    }

    companion object {
        fun assembleModule(fragment: InsertObjectFragment) {
            val interactor = InsertObjectInteractor()
            val router = InsertObjectRouter()
            (fragment.presenter as? InsertObjectPresenter)?.apply {
                this.interaction = interactor
                this.view = WeakReference(fragment)
                this.router = router
                // The interactor holds the presenter only weakly as well, so neither side keeps
                // the other alive.
                interactor.presenter = WeakReference(this)
            }
            interactor.owner = EditLabelContracts.getLbxOwnerFrom(fragment.activity)
            interactor.registerObjectSelectNotification()
            router.fragment = WeakReference(fragment)
        }

        fun reassembleModule(fragment: InsertObjectFragment) {
            // The presenter and router stay as they are; only their weak references move to the
            // new fragment.
            fragment.presenter.router?.fragment = WeakReference(fragment)
            fragment.presenter.view = WeakReference(fragment)
        }
    }
}
