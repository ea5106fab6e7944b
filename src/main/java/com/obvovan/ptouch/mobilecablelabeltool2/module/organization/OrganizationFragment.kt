/*
 * Shows the organizations passed in as navigation arguments, sorted by name, and lets the user
 * open one, refresh the list, sign out or go back. On view creation it first wires the module
 * through OrganizationRouter, then fills the list. If there is only one organization, it hands
 * that organization straight to the presenter. The presenter comes from viewModels and gets taps
 * and refresh requests. It answers through updateView, which refills the shared list in place and
 * switches between the list and the empty-state layout.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.organization

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentOrganizationBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.OrganizationData

class OrganizationFragment : Fragment(), FragmentExtension, OrganizationContracts.PresentionCallback {

    /**
     * Non-null only between onCreateView and onDestroyView; it is nulled there so the binding does
     * not hold on to a destroyed view.
     */
    private var fragmentOrganizationBinding: FragmentOrganizationBinding? = null
    override val presenter: OrganizationContracts.Presention by viewModels<OrganizationPresenter>()
    private val args: OrganizationFragmentArgs by navArgs()

    private var organizationList: MutableList<OrganizationData> = mutableListOf()
    /**
     * Stored on the fragment instance rather than the view, so when the view is rebuilt after
     * coming back from the project view, the direct jump does not repeat.
     */
    private var isNeedPopToProjectView = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        fragmentOrganizationBinding = FragmentOrganizationBinding.inflate(inflater, container, false)
        return fragmentOrganizationBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A restored instance takes the reassemble path, a fresh one, or one whose presenter is
        // new since the process was restarted, the assemble path; the presenter comes from
        // viewModels and can outlive the view.
        savedInstanceState?.takeIf { presenter.interaction != null }?.let {
            OrganizationRouter.reassembleModule(this@OrganizationFragment)
        }?: let {
            OrganizationRouter.assembleModule(this@OrganizationFragment)
        }

        // The sort ignores case, and a null name gives a null key, which sortedBy puts first; for
        // example, names b, A and null end up as null, A, b.
        organizationList = args.data.sortedBy { it.orgName?.lowercase() }.toMutableList()
        // A single organization opens its project view directly, only once
        if (organizationList.size == 1 && isNeedPopToProjectView) {
            // With a size of one, this is the same item as organizationList[0]; false marks the
            // tap as not coming from the list.
            presenter.itemDidTap(args.data.first(), false)
            isNeedPopToProjectView = false
        }
        setupListener()
    }

    override fun updateView(dataList: List<OrganizationData>) {
        // The list is refilled instead of reassigned, because the item click listener indexes into
        // this same list object.
        organizationList.clear()
        organizationList.addAll(dataList.sortedBy { it.orgName?.lowercase() })
        val isEmpty = organizationList.isEmpty()

        fragmentOrganizationBinding?.run {
            val adapter = organizationRecycleView.adapter
            if (adapter is TextItemListAdapter) {
                adapter.updateList(organizationList)
            }
            noSavedDataView.visibility = if (isEmpty) View.VISIBLE else View.GONE
            listLayout.visibility = if (isEmpty) View.GONE else View.VISIBLE
        }
    }

    private fun setupListener() {
        // Bound to viewLifecycleOwner, so the callback is removed with the view and is not
        // registered twice when the view is recreated.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // if "Keep me signed in", pop twice
                if (AppPreferences.AppInfo.KeepFlukeNetworksSignIn.value) {
                    this@OrganizationFragment.safePopBackStacks(2)
                } else {
                    this@OrganizationFragment.safePopBackStack()
                }
            }
        })
        // Uses the same rule as the back callback, so the toolbar arrow and system back behave
        // alike.
        fragmentOrganizationBinding?.toolbar?.setNavigationOnClickListener {
            // if "Keep me signed in"
            if (AppPreferences.AppInfo.KeepFlukeNetworksSignIn.value) {
                this@OrganizationFragment.safePopBackStacks(2)
            } else {
                this@OrganizationFragment.safePopBackStack()
            }
        }
        fragmentOrganizationBinding?.toolbar?.menu?.findItem(R.id.item_sign_out)?.setOnMenuItemClickListener {
            // The listener's Boolean result is whatever safePopBackStack returns.
            AppPreferences.AppInfo.IsSignIn.value = false
            this@OrganizationFragment.safePopBackStack()
        }
        fragmentOrganizationBinding?.toolbar?.menu?.findItem(R.id.item_refresh)?.setOnMenuItemClickListener {
            presenter.refreshItemDidTap(args.userName, args.password)
            return@setOnMenuItemClickListener true
        }
        fragmentOrganizationBinding?.organizationRecycleView?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            // Built from the names only, with a null name shown as empty text; the positions it
            // reports match organizationList because both use the same sorted order.
            adapter = TextItemListAdapter(organizationList.map { it.orgName.orEmpty() }).apply {
                listener = object : TextItemListAdapter.OnItemClickListener {
                    override fun onItemClickListener(view: View, position: Int) {
                        presenter.itemDidTap(organizationList[position], true)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fragmentOrganizationBinding = null
    }
}
