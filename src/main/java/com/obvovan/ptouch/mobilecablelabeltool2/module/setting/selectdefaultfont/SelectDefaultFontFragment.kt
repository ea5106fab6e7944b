/*
 * Shows the default-font list screen. The presenter is a ViewModel, so it outlives fragment
 * recreation, and the router wires or rewires the module around it. Taps on a row go to the
 * presenter, which saves the choice and rebuilds the list; each new list returns through
 * updateFontList into the adapter. Wiring must come before presenter.onCreate, which does nothing
 * while interaction is null.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.selectdefaultfont

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentDefaultFontBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectfont.SelectFontAdapter
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectfont.SelectFontEntity

class SelectDefaultFontFragment : Fragment(), SelectDefaultFontContracts.PresentionCallback,
    FragmentExtension {

    /**
     * Scoped by viewModels() to this fragment, so a recreated fragment gets the same presenter and
     * must refresh its view reference.
     */
    private val presenter: SelectDefaultFontPresenter by viewModels()

    private var fragmentDefaultFontBinding: FragmentDefaultFontBinding? = null

    /**
     * Exposes the presenter by its contract type for the router, and assembleModule casts it back
     * to the concrete class.
     */
    fun getPresenter(): SelectDefaultFontContracts.Presention {
        return presenter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.fragmentDefaultFontBinding =
            FragmentDefaultFontBinding.inflate(inflater, container, false)

        return this.fragmentDefaultFontBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no saved state, or a presenter new since the process was restarted, the module is
        // wired from scratch. Otherwise the retained presenter is only pointed at this new fragment.
        if (savedInstanceState == null || presenter.interaction == null) {
            SelectDefaultFontRouter.assembleModule(this)
        } else {
            SelectDefaultFontRouter.reassembleModule(this)
        }

        this.fragmentDefaultFontBinding?.defaultFontListRecyclerView?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            val adapter = SelectFontAdapter()
            adapter.listener = object : SelectFontAdapter.OnItemClickListener {
                override fun onItemClickListener(view: View, position: Int, item: SelectFontEntity) {
                    this@SelectDefaultFontFragment.presenter.itemDidSelect(item)
                }
            }
            it.adapter = adapter
        }

        this.fragmentDefaultFontBinding?.toolbar?.setNavigationOnClickListener {
            this.safePopBackStack()
        }

        // The shown interactor delivers the list within this call, so the adapter must already be
        // attached or updateFontList finds none to update.
        presenter.onCreate()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding with the destroyed views, so a later updateFontList call does nothing.
        this.fragmentDefaultFontBinding = null
    }

    override fun updateFontList(fontList: List<SelectFontEntity>) {
        (this.fragmentDefaultFontBinding?.defaultFontListRecyclerView?.adapter as? SelectFontAdapter)?.updateContents(
            fontList
        )
    }
}
