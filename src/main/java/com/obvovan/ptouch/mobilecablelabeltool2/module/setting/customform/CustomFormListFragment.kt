/*
 * Shows the custom forms in a vertical RecyclerView with a divider line between rows. Tapping a
 * row opens the edit screen with that item as its argument. Toggling a row's check writes the new
 * state into the item's isActive flag. System back and toolbar navigation both go through one back
 * handler. The view binding exists only from onCreateView until onDestroyView.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.customform

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentCustomFormBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.extension.IntentExtension

class CustomFormListFragment : Fragment(), CustomFormListAdapter.OnItemClickListener,
    FragmentExtension,
    IntentExtension {

    /**
     * Set in onCreateView and nulled in onDestroyView, so every use is a safe call and does
     * nothing when no view exists.
     */
    private var fragmentCustomFormBinding: FragmentCustomFormBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentCustomFormBinding = FragmentCustomFormBinding.inflate(inflater,container,false)
        return fragmentCustomFormBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so the callback is removed together with the view and is not
        // added a second time when the view is recreated.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            onBackPressed()
        }

        fragmentCustomFormBinding?.toolbar?.setNavigationOnClickListener {
            onBackPressed()
        }

        fragmentCustomFormBinding?.customFormRecyclerView?.let {
            it.setHasFixedSize(true)
            it.layoutManager = LinearLayoutManager(it.context)
            // The fragment is the adapter's listener, so row taps and check changes come back to
            // onItemClickListener and onItemCheckListener below.
            val adapter = CustomFormListAdapter()
            adapter.listener = this
            it.adapter = adapter
            val decoration =
                DividerItemDecoration(it.context, DividerItemDecoration.VERTICAL)
            // If the drawable can't be loaded, the decoration keeps its default divider.
            ContextCompat.getDrawable(it.context, R.drawable.divider_line)?.let { dr ->
                decoration.setDrawable(dr)
            }
            it.addItemDecoration(decoration)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fragmentCustomFormBinding = null
    }

    override fun onItemClickListener(view: View, position: Int, item: CustomFormFile?) {
        // A null item is still passed through as the nullable customForm argument.
        val action = CustomFormListFragmentDirections.toEditCustomForm(item)
        safeNavigate(action)
    }

    override fun onItemCheckListener(view: View, position: Int, isChecked: Boolean, item: CustomFormFile?) {
        // Changes the item object in place and saves nothing here; a null item is ignored.
        item?.isActive = isChecked
    }

    // When opened for a shared JSON file, leave the activity instead of popping the back stack.
    private fun onBackPressed() {
        // Read from the hosting activity's intent, so the result depends on how the activity was
        // started, not on this fragment's arguments.
        val shareUri = activity?.intent?.getParcelableExtraOfOS("SharedJsonUriKey")
        if (shareUri != null) {
            activity?.finish()
        } else {
            safePopBackStack()
        }
    }
}
