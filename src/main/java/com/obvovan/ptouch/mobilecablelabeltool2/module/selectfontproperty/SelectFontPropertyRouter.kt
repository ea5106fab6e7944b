/*
 * Handles navigation for the font property screen and wires its presenter, interaction and router
 * together. The select-font screen is shown inside the host fragment's child fragment manager and
 * added to the back stack, which is what lets endSelectFontFragment return by popping.
 * assembleModule does the first full wiring. reassembleModule only refreshes the weak fragment
 * references, for example after the fragment is recreated.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectfontproperty

import android.transition.Slide
import android.view.Gravity

import androidx.fragment.app.Fragment

import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelActivity
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectfont.SelectFontFragment

import java.lang.ref.WeakReference

class SelectFontPropertyRouter: SelectFontPropertyContracts.Router {

    override var fragment: WeakReference<Fragment>? = null

    override fun showSelectFontFragment(fontPropertyType: SelectFontPropertyContracts.SelectFontPropertyType) {

        var nextFragment: Fragment = SelectFontFragment.newInstance(fontPropertyType)
        val slide = Slide().apply {
            // The platform's short animation time, in milliseconds.
            duration = BrApplication.instance.getResources().getInteger(android.R.integer.config_shortAnimTime).toLong()
            slideEdge = Gravity.END
        }
        nextFragment.enterTransition = slide
        // If the host fragment is gone, nothing is shown.
        fragment?.get()?.childFragmentManager?.run {
            beginTransaction().let {
                // Without this back stack entry, endSelectFontFragment's popBackStack would have
                // nothing to undo.
                it.addToBackStack(null)
                it.replace(R.id.base_layout, nextFragment)
                it.commit()
            }
        }
    }

    override fun endSelectFontFragment() {
        fragment?.get()?.childFragmentManager?.run{
            this.popBackStack()
        }
    }

    override fun showSettingFragment() {
        fragment?.get()?.run {
            // Does nothing unless the host is an EditLabelActivity.
            val activity = activity as? EditLabelActivity ?: return
            activity.showSettingFragment()
        }
    }

    companion object {

        fun assembleModule(fragment: SelectFontPropertyFragment, fontPropertyType: SelectFontPropertyContracts.SelectFontPropertyType) {

            val interaction = fontPropertyType.createInteractor()
            val router = SelectFontPropertyRouter()
            // If the cast fails, the presenter stays unwired, yet the router and owner are still
            // set.
            val presenter = fragment.presenter as? SelectFontPropertyPresenter

            presenter?.run {
                this.interaction = interaction
                this.view = WeakReference(fragment)
                this.router = router
                // The interaction reports back through this weak reference, so it never keeps the
                // presenter alive.
                interaction.presenter = WeakReference(this)
            }

            router.fragment = WeakReference(fragment)

            interaction.owner = EditLabelContracts.getLbxOwnerFrom(fragment.activity)
        }


        fun reassembleModule(fragment: SelectFontPropertyFragment) {
            // Keeps the presenter's existing interaction and router and only repoints their
            // fragment references.
            fragment.presenter.run {
                router?.fragment = WeakReference(fragment)
            }
            fragment.presenter.view = WeakReference(fragment)
        }
    }
}
