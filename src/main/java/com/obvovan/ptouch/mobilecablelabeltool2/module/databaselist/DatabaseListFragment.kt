/*
 * Shows a titled list of database entries and lets the user open one entry or, when hosted by
 * HomeActivity, select several and transfer them. On view creation the router builds or rebuilds
 * the module and the toolbar and list listeners are wired. The presenter is then asked once for
 * data. The presenter answers through updateView, which refills databaseList and hands it to the
 * adapter. The transfer, select-all and item-click handlers all read and rewrite that same list.
 * Which controls appear depends on whether the host activity is HomeActivity.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.databaselist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentDatabaseListBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.DatabaseData
import com.obvovan.ptouch.mobilecablelabeltool2.module.home.HomeActivity

class DatabaseListFragment : Fragment(), FragmentExtension, DatabaseListContracts.PresentionCallback {

    /**
     * Set in onCreateView and cleared in onDestroyView. Click handlers read it again when they
     * run, so after the view is gone they do nothing.
     */
    var fragmentDatabaseListBinding: FragmentDatabaseListBinding? = null

    override val presenter: DatabaseListContracts.Presention by viewModels<DatabaseListPresenter>()
    private val args: DatabaseListFragmentArgs by navArgs()
    /**
     * Each entry pairs a record with its selection flag. updateView and select-all rebuild it in
     * place.
     */
    val databaseList: MutableList<DatabaseListEntity> = mutableListOf()



    /**
     * Lives on the fragment, not the view, so a view recreated from the back stack does not fetch
     * again. It is cleared before the request.
     */
    private var isNeedRefresh: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentDatabaseListBinding = FragmentDatabaseListBinding.inflate(inflater, container,false)
        return fragmentDatabaseListBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no saved state, or a presenter new since the process was restarted, the module is
        // built fresh; otherwise it is rebuilt for the restored fragment.
        if (savedInstanceState == null || presenter.interaction == null) {
            DatabaseListRouter.assembleModule(this@DatabaseListFragment)
        } else {
            DatabaseListRouter.reassembleModule(this@DatabaseListFragment)
        }
        // Runs on every view creation, because each creation brings a new binding.
        setupListener()
        if (!isNeedRefresh) {
            return
        }
        isNeedRefresh = false
        presenter.refreshItemDidTap(args.data, args.userId, args.token)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fragmentDatabaseListBinding = null
    }

    override fun updateView(dataList: List<DatabaseData>) {
        val binding = fragmentDatabaseListBinding
        binding?.titleTextView?.text = args.data.name
        databaseList.clear()
        // Every new entry starts unselected and is sorted by lowercased description, with null
        // descriptions first: "beta", "Alpha", null becomes null, "Alpha", "beta".
        databaseList.addAll(dataList.map { DatabaseListEntity(it,false) }.sortedBy {
            it.databaseData?.description?.lowercase()
        })
        binding?.let {
            (it.databaseRecycleView?.adapter as? DatabaseListAdapter)?.updateList(databaseList)
            // Exactly one of the empty view and the list layout is shown.
            it.noSavedDataView?.isVisible = dataList.isEmpty()
            it.listLayout?.isVisible = dataList.isNotEmpty()
            // Unlike setupListener, this does not hide select-all when the list is empty.
            it.selectAllView?.isVisible = activity is HomeActivity

        }
    }

    private fun setupListener() {
        val binding = fragmentDatabaseListBinding ?: return

        binding.titleTextView?.text = args.data.name
        binding.let {
            val isHomeActivity = activity is HomeActivity
            // At first setup the list is usually still empty, so select-all stays hidden until
            // updateView runs.
            it.selectAllView?.isVisible = isHomeActivity && databaseList.isNotEmpty()

            it.toolbar?.setNavigationOnClickListener {
                safePopBackStack()
            }


            it.toolbar?.menu?.findItem(R.id.item_sign_out)?.setOnMenuItemClickListener {
                AppPreferences.AppInfo.IsSignIn.value = false
                // Clears the stored sign-in flag before popping. The pop call's result is returned
                // as the handled flag.
                safePopBackStacks(3)
            }

            it.toolbar?.menu?.findItem(R.id.item_refresh)?.setOnMenuItemClickListener {
                presenter.refreshItemDidTap(args.data, args.userId, args.token)
                true
            }

            // Sign-out and refresh appear only outside HomeActivity; transfer and select-all
            // appear only inside it.
            it.toolbar?.menu?.findItem(R.id.item_sign_out)?.isVisible = !isHomeActivity
            it.toolbar?.menu?.findItem(R.id.item_refresh)?.isVisible = !isHomeActivity

            it.transferButton?.isVisible = isHomeActivity
            it.transferButton?.isEnabled = databaseList.any {
                it.isSelected
            }
            it.transferButton?.setOnClickListener {
                // Only selected entries whose data is non-null are passed on.
                val listNeedTransfer = databaseList.filter {
                    it.isSelected
                }.mapNotNull {
                    it.databaseData
                }
                presenter.transferButtonDidTap(listNeedTransfer)
            }

            it.selectAllView?.setOnClickListener {
                // An unchecked box means select everything. If the box is unchecked, isSelectAll
                // is true: every entry is rebuilt as selected and transfer is enabled. A second
                // tap reverses both.
                val isSelectAll = fragmentDatabaseListBinding?.selectAllCheckbox?.isChecked == false
                fragmentDatabaseListBinding?.transferButton?.isEnabled = isSelectAll
                fragmentDatabaseListBinding?.selectAllCheckbox?.isChecked = isSelectAll
                // Builds fresh entries, keeping each record and applying the shared flag, instead
                // of changing flags on the existing entries.
                val list = databaseList.map {
                        DatabaseListEntity(it.databaseData,isSelectAll)
                }
                databaseList.clear()
                databaseList.addAll(list)
                (fragmentDatabaseListBinding?.databaseRecycleView?.adapter as? DatabaseListAdapter)?.updateList(databaseList)
            }

            it.databaseRecycleView?.let {
                it.setHasFixedSize(true)
                val linearLayoutManager = LinearLayoutManager(it.context)
                it.layoutManager = linearLayoutManager
                val databaseAdapter = DatabaseListAdapter(databaseList, isHomeActivity)
                databaseAdapter.listener = object : DatabaseListAdapter.OnItemClickListener {
                    override fun onItemClickListener(view: View, position: Int) {
                        // In HomeActivity a tap only changes selection, so the checkbox and the
                        // transfer button are recomputed from the whole list. Elsewhere the tapped
                        // record opens through the presenter, and a null record is ignored.
                        if (isHomeActivity) {
                            val isAllSelected = databaseList.all { it.isSelected }
                            fragmentDatabaseListBinding?.selectAllCheckbox?.isChecked = isAllSelected
                            fragmentDatabaseListBinding?.transferButton?.isEnabled = databaseList.any {
                                it.isSelected
                            }
                        } else {
                            databaseList[position].databaseData?.let { item ->
                                presenter.itemDidTap(item)
                            }
                        }
                    }
                }
                it.adapter = databaseAdapter
            }
        }
    }
}
