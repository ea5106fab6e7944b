/*
 * Shows the joined-field list in a fullscreen-themed view and forwards user taps to a presenter
 * held in a ViewModel. On view creation it assembles the module on a first start, or reassembles
 * it after state restoration. It then builds the adapter, list and toolbar before calling
 * presenter.onCreate. The presenter pushes lists back through updateJoinedFieldList, which
 * replaces the adapter data wholesale. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.joinedfield

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentJoinedFieldBinding

class JoinedFieldFragment : Fragment(), JoinedFieldContracts.PresentionCallback {

    override val presenter: JoinedFieldContracts.Presention
        get() = presenterViewModel

    private lateinit var joinedFieldListAdapter: JoinedFieldListAdapter

    private var fragmentJoinedFieldBinding: FragmentJoinedFieldBinding? = null

    /**
     * viewModels scopes the presenter to this fragment, so the same instance survives
     * configuration changes and outlives each view.
     */
    private val presenterViewModel by viewModels<JoinedFieldPresenter>()
    private val args : JoinedFieldFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflating through a cloned inflater applies the fullscreen dialog theme to this layout
        // only, leaving the activity theme unchanged.
        val themeWrapper = ContextThemeWrapper(activity, R.style.AppTheme_FullscreenDialog)
        val localInflater = inflater.cloneInContext(themeWrapper)
        fragmentJoinedFieldBinding = FragmentJoinedFieldBinding.inflate(localInflater, container, false)
        return fragmentJoinedFieldBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null saved state means a fresh start; otherwise the fragment was recreated while the
        // ViewModel-held presenter survived, so reassembleModule is used instead.
        if (savedInstanceState == null) {
            JoinedFieldRouter.assembleModule(this)
        } else {
            JoinedFieldRouter.reassembleModule(this)
        }

        setupListeners()

        // The adapter must exist before presenter.onCreate below, because updateJoinedFieldList
        // writes to this lateinit field and would throw if it were still uninitialized.
        joinedFieldListAdapter = JoinedFieldListAdapter(listOf()).apply {
            listener = object: JoinedFieldListAdapter.OnItemClickListener{
                override fun itemDidClick(view: View, position: Int) {
                    // An out-of-range position sends an empty format instead of throwing; for
                    // example, with 3 items, position 3 yields an empty string.
                    presenter.joinedFieldItemDidTap(
                        if (joinedFieldListAdapter.joinedFieldList.count() > position) joinedFieldListAdapter.joinedFieldList[position].format else ""
                    )
                }
            }
        }

        fragmentJoinedFieldBinding?.joinedFieldRecyclerView?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = joinedFieldListAdapter
            // The custom divider is set only when the drawable resolves; otherwise the decoration
            // keeps its default divider.
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                val divider = ContextCompat.getDrawable(context, R.drawable.divider_line)
                if (divider != null) setDrawable(divider)
            })
        }

        // The merge-field menu item is visible only when the navigation arguments say the screen
        // was opened from the merge-field view.
        fragmentJoinedFieldBinding?.toolbar?.menu?.findItem(R.id.mergeField)?.isVisible =
            args.isFromMergeFieldView

        presenter.onCreate()
    }

    private fun setupListeners() {
        fragmentJoinedFieldBinding?.toolbar?.setNavigationOnClickListener {
            presenter.doneButtonDidTap()
        }
        // Every menu click is reported as handled by returning true, and only the mergeField item
        // triggers doneButtonDidTap.
        fragmentJoinedFieldBinding?.toolbar?.setOnMenuItemClickListener{
            if (it.itemId == R.id.mergeField) {
                presenter.doneButtonDidTap()
            }
            true
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy while the fragment and its presenter
        // may live on.
        fragmentJoinedFieldBinding = null
    }

    override fun updateJoinedFieldList(joinedFieldEntities: List<JoinedFieldEntity>) {
        // Replaces the whole list and redraws every row; onViewCreated must have run first so the
        // adapter is initialized.
        joinedFieldListAdapter.joinedFieldList = joinedFieldEntities
        joinedFieldListAdapter.notifyDataSetChanged()
    }


}
