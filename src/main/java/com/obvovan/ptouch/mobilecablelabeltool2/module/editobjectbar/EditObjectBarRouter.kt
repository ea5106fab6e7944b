/*
 * Routes requests from the edit-object bar to other screens, either by running fragment
 * transactions or by navigating with directions from the edit-label graph. The router holds its
 * host fragment only weakly. Every show method does nothing when that reference is null or
 * cleared. The companion wires interactor, presenter and router together when the fragment is
 * first created. On reassembly it points the existing pieces at a new fragment instance. Until one
 * of the two has run, router.fragment is null.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editobjectbar

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections

import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelFragmentDirections
import com.obvovan.ptouch.mobilecablelabeltool2.module.inputtext.InputTextFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.insertobject.BarcodeInsertType
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectfontproperty.SelectFontPropertyContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectfontproperty.SelectFontPropertyFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectimage.SelectImageFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.serializetoolbar.SerializeToolbarFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateCategory

import java.lang.ref.WeakReference

class EditObjectBarRouter : EditObjectBarContracts.Router, FragmentExtension {
    /**
     * Set by assembleModule or reassembleModule and reset to null by endFragment.
     */
    private var _fragment: WeakReference<Fragment?>? = null
    override var fragment: WeakReference<Fragment?>?
        get() {
            return _fragment
        }
        set(value) {
            _fragment = value
        }

    override fun showEditFontView(type: ObjectType) {
        // Only CABLE and TEXT map to a font panel; any other type returns without showing
        // anything.
        val selectFontPropertyType = when (type) {
            ObjectType.CABLE -> SelectFontPropertyContracts.SelectFontPropertyType.Cable
            ObjectType.TEXT -> SelectFontPropertyContracts.SelectFontPropertyType.Text
            else -> return
        }

        val fragment = SelectFontPropertyFragment.newInstance(selectFontPropertyType)
        // newInstance can yield null, in which case no transaction is started.
        fragment?.let { fontPropertyFragment ->
            this.fragment?.get()?.parentFragmentManager?.run {
                val transaction = beginTransaction()

                // The back stack entry lets a back press pop the panel and restore what the
                // slide-up container held before.
                transaction.addToBackStack("SlideUp")
                transaction.replace(R.id.slideup_fragment_container, fontPropertyFragment)
                // Making the panel the primary navigation fragment lets its child fragment manager
                // take back-stack handling first.
                transaction.setPrimaryNavigationFragment(fontPropertyFragment)
                transaction.commit()
            }
        }
    }

    override fun showInputTextView() {
        val inputTextFragment = InputTextFragment()
        var serializeToolbarFragment: SerializeToolbarFragment? = null
        // Only the first serialize toolbar is taken
        this.fragment?.get()?.parentFragmentManager?.fragments?.forEach { fragment ->
            if (fragment is SerializeToolbarFragment && serializeToolbarFragment == null) {
                serializeToolbarFragment = fragment
                return@forEach
            }
        }
        
        // The toolbar removal is committed in its own transaction without a back stack entry, so
        // popping the input panel does not bring the toolbar back.
        if (serializeToolbarFragment != null){
            serializeToolbarFragment?.parentFragmentManager?.run {
                val transaction = beginTransaction()
                transaction.remove(serializeToolbarFragment!!)
                transaction.commit()
            }
        }

        this.fragment?.get()?.parentFragmentManager?.run {
            val transaction = beginTransaction()

            inputTextFragment.let {
                transaction.addToBackStack("SlideUp")
                transaction.replace(R.id.slideup_fragment_container, it)
            }
            transaction.commit()
        }
    }

    override fun showSelectClipartView() {
        val directions: NavDirections = EditLabelFragmentDirections.toClipartDialog()
        this.fragment?.get()?.let { it.safeNavigate(directions) }
    }

    override fun showEditBarcodeView(type: BarcodeInsertType) {
        val directions: NavDirections = EditLabelFragmentDirections.toEditBarcode(type)
        this.fragment?.get()?.let { it.safeNavigate(directions) }
    }

    override fun showSelectImageView() {
        val selectImageFragment = SelectImageFragment()

        // The image picker is added by tag with no container to the activity's manager rather than
        // the parent manager, and with no back stack entry.
        this.fragment?.get()?.activity?.run {
            val transaction = this.supportFragmentManager.beginTransaction()
            transaction.add(selectImageFragment, "SelectImageFragment")
            transaction.commit()
        }
    }

    override fun showCropImageView() {
        val directions: NavDirections = EditLabelFragmentDirections.toCropImageFragment()
        this.fragment?.get()?.let { it.safeNavigate(directions) }
    }

    override fun showEditCableView(type: TemplateCategory) {
        val directions: NavDirections = EditLabelFragmentDirections.toEditCableFragment(type)
        this.fragment?.get()?.let { it.safeNavigate(directions) }
    }

    override fun endFragment() {
        // Only an EditObjectBarFragment host is removed; any other host leaves the reference
        // untouched.
        val fragment = this.fragment?.get() as? EditObjectBarFragment ?: return

        val transaction = fragment.parentFragmentManager.beginTransaction()
        transaction.remove(fragment)
        transaction.commit()
        // Clearing the reference turns every later router call into a no-op.
        this.fragment = null
    }

    companion object {
        fun assembleModule(fragment: EditObjectBarFragment) {
            val interactor = EditObjectBarInteractor()
            val router = EditObjectBarRouter()

            (fragment.presenter as? EditObjectBarPresenter)?.run {
                // The presenter is set up only if it is an EditObjectBarPresenter; otherwise the
                // interactor gets no presenter back-reference.
                this.interaction = interactor
                this.view = WeakReference(fragment)
                this.router = router

                // A weak back-reference means the interactor does not keep the presenter alive.
                interactor.presenter = WeakReference(this)
            }

            // If the activity yields no owner, the interactor is not registered as a child.
            interactor.owner = EditLabelContracts.getLbxOwnerFrom(fragment.activity)
            interactor.owner?.get()?.addChildInteractor(interactor)

            router.fragment = WeakReference(fragment)
        }

        fun reassembleModule(fragment: EditObjectBarFragment) {
            // Reuses the presenter's existing router and interactor and only re-points them at the
            // recreated fragment.
            fragment.presenter.router?.fragment =
                WeakReference(fragment)

            val interactor = fragment.presenter.interaction
            // The same interactor is registered with its owner again.
            interactor?.owner?.get()?.addChildInteractor(interactor)

            fragment.presenter.view = WeakReference(fragment)
        }
    }
}
