/*
 * Shows the organization's projects, named in the navigation arguments, as a list sorted by name,
 * with sign-out, refresh and back handling. The view binding exists only between onCreateView and
 * onDestroyView, so every access to it uses a safe call. onViewCreated wires the module through
 * ProjectListRouter, installs the listeners and asks the presenter once for data. The presenter
 * replies through updateView, which refills the projectList that the adapter also reads. Row taps
 * and refresh go to the presenter, and back actions pop the back stack.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.projectlist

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
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentProjectListBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.ProjectData

class ProjectListFragment : Fragment(), FragmentExtension , ProjectListContracts.PresentionCallback {
    /**
     * Set to null in onDestroyView so the fragment does not keep the destroyed view hierarchy
     * alive.
     */
    private var fragmentProjectListBinding: FragmentProjectListBinding? = null

    override val presenter: ProjectListContracts.Presention by viewModels<ProjectListPresenter>()

    private val args: ProjectListFragmentArgs by navArgs()

    //region Data for Recycle view
    private val projectList: MutableList<ProjectData> = mutableListOf()

    /**
     * The list is refreshed once in onViewCreated.
     * True : need to refresh data
     * False: no need to refresh data.
     */
    private var isNeedRefresh: Boolean = true

    //endregion

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentProjectListBinding = FragmentProjectListBinding.inflate(inflater, container, false)

        return fragmentProjectListBinding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fragmentProjectListBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Assembles fresh wiring on first creation or when the presenter has lost its interaction;
        // otherwise the existing presenter is rewired to this fragment.
        if (savedInstanceState == null || presenter.interaction == null) {
            ProjectListRouter.assembleModule(this)
        } else {
            ProjectListRouter.reassembleModule(this)
        }

        setupListener()

        fragmentProjectListBinding?.titleTextView?.text=args.data.orgName

        // The flag belongs to the fragment instance, so a view rebuilt for the same instance, for
        // example after coming back from the back stack, does not load again.
        if (isNeedRefresh) {
            presenter.refreshItemDidTap(args.data)
            isNeedRefresh = false
        }
    }

    override fun updateView(dataList: List<ProjectData>) {
        projectList.clear()
        // Sorting ignores case, and sortedBy puts null names first, so "beta", "Alpha" and null
        // become null, "Alpha", "beta".
        projectList.addAll(dataList.sortedBy {  it.name?.lowercase() })
        (fragmentProjectListBinding?.projectRecycleView?.adapter as? ProjectListAdapter)?.updateList(
            projectList
        )

        // display for empty saved data
        val isEmpty = dataList.isEmpty()
        // Exactly one of the empty placeholder and the list layout is visible at a time.
        fragmentProjectListBinding?.noSavedDataView?.visibility = if (isEmpty) View.VISIBLE else View.GONE
        fragmentProjectListBinding?.listLayout?.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    private fun setupListener() {
        //back button on device
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Opened from the organization view, one pop returns there. Otherwise the pops go
                // past earlier screens: three when the keep-sign-in preference is on, two when it
                // is off.
                if(args.isFromOrganizationView) {
                    this@ProjectListFragment.safePopBackStack()
                }else {
                    if (AppPreferences.AppInfo.KeepFlukeNetworksSignIn.value){
                        this@ProjectListFragment.safePopBackStacks(3)

                    }else{
                        this@ProjectListFragment.safePopBackStacks(2)

                    }
                }
            }
        })

        // back button on navigation bar
        fragmentProjectListBinding?.toolbar?.setNavigationOnClickListener {
            // Same branching as the device back handler, so the two must stay in step.
            if(args.isFromOrganizationView){
                this.safePopBackStack()
            }else{
                if (AppPreferences.AppInfo.KeepFlukeNetworksSignIn.value){
                    this.safePopBackStacks(3)

                }else{
                    this.safePopBackStacks(2)

                }
            }
        }

        // Menu: sign-out
        fragmentProjectListBinding?.toolbar?.menu?.findItem(R.id.item_sign_out)?.setOnMenuItemClickListener {
            // The sign-in flag is cleared before popping two entries. The pop's Boolean result
            // becomes the menu click's handled value.
            AppPreferences.AppInfo.IsSignIn.value = false
            this.safePopBackStacks(2)
        }

        // Menu: refresh
        fragmentProjectListBinding?.toolbar?.menu?.findItem(R.id.item_refresh)?.setOnMenuItemClickListener {
            presenter.refreshItemDidTap(this.args.data)
            true
        }

        fragmentProjectListBinding?.projectRecycleView?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            // The adapter receives the same list instance that updateView clears and refills.
            val adapter = ProjectListAdapter(projectList)
            adapter.listener = object : ProjectListAdapter.OnItemClickListener {
                override fun onItemClickListener(view: View, position: Int) {
                    // The position indexes the adapter's list, and the user ID and token come from
                    // the navigation argument.
                    presenter.itemDidTap(adapter.projectList[position] , this@ProjectListFragment.args.data.userID ,this@ProjectListFragment.args.data.userToken)
                }

            }
            this.adapter = adapter
        }

    }
}
