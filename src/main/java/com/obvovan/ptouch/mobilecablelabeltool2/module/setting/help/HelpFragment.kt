/*
 * Shows the help videos as a list of titles and passes taps to the presenter. When the view is
 * created, it builds or rewires the module, hooks up the toolbar's back and refresh actions, and
 * then starts the presenter, which later pushes data into updateHelpList. The binding exists only
 * between onCreateView and onDestroyView.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.help

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentHelpBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension

class HelpFragment : Fragment(), HelpContracts.PresentionCallback, FragmentExtension {

    /**
     * Stored in the fragment's ViewModel store, so the same presenter outlives the fragment being
     * recreated on configuration changes.
     */
    val presenter: HelpContracts.Presention by viewModels<HelpPresenter>()
    private var fragmentHelpBinding: FragmentHelpBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentHelpBinding = FragmentHelpBinding.inflate(inflater, container, false)
        // Inflate the layout for this fragment
        return fragmentHelpBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh start, or a presenter new since the process was restarted, builds the module.
        // After a restore, the retained presenter is rewired to this new fragment instead.
        if (savedInstanceState == null || presenter.interaction == null) {
            HelpRouter.assembleModule(this)
        } else {
            HelpRouter.reassembleModule(this)
        }
        setupListener()
        presenter.onCreate()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the destroyed view hierarchy from being held, and the
        // null-safe binding calls elsewhere then do nothing.
        fragmentHelpBinding = null
    }

    override fun updateHelpList(entity: HelpEntity?) {
        // Keeps the first item for each title, and a null entity gives an empty list; for example,
        // titles A, A, B are shown as A, B, and tapping position 1 opens B's url.
        val helpItems = entity?.helpList?.distinctBy { it.title } ?: listOf()
        val helpList = helpItems.map { it.title }

        context?.let { ctx ->
            fragmentHelpBinding?.helpVideoListView?.adapter = ArrayAdapter(
                ctx,
                R.layout.part_list_item,
                helpList
            )
        }

        // Indexes helpItems, the same de-duplicated list given to the adapter, so each position
        // matches the row shown.
        fragmentHelpBinding?.helpVideoListView?.setOnItemClickListener { _, _, position, _ ->
            entity?.let {
                presenter.onItemClick(Uri.parse(helpItems[position].url))
            }
        }
    }

    private fun setupListener() {
        fragmentHelpBinding?.let { binding ->
            binding.toolbar.setNavigationOnClickListener {
                safePopBackStack()
            }

            binding.toolbar.menu?.findItem(R.id.item_refresh)?.setOnMenuItemClickListener {
                presenter.refreshButtonDidTap()
                // Returning true marks the tap as handled.
                true
            }
        }
    }

}
