/*
 * Shows each merge field entity as a row with its object text and a dropdown of field names, and
 * keeps the entity's selectedFieldName in step with the dropdown. Rows are diffed by ListAdapter
 * through MergeFieldListDiffCallback. Each bind rebuilds the dropdown's ArrayAdapter from the
 * entity's fieldNameList and then attaches fresh listeners. A press on any dropdown is reported to
 * the owner through OnItemClickListener before the dropdown opens.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.mergefield

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.obvovan.ptouch.mobilecablelabeltool2.R

import kotlin.math.max

class MergeFieldListAdapter(private val clickListener: OnItemClickListener) :
    ListAdapter<MergeFieldEntity, MergeFieldListAdapter.MergeFieldViewHolder>(MergeFieldListDiffCallback()) {

    class MergeFieldViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val objectNameTextView: TextView = view.findViewById(R.id.merge_field_object_name_text_view)
        val fieldNameSpinner: Spinner = view.findViewById(R.id.merge_field_field_name_spinner)
    }

    interface OnItemClickListener {
        /**
         * Called with no arguments on each press on a row's dropdown, so the owner is not told
         * which row was pressed.
         */
        fun onItemClick()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MergeFieldViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.part_merge_field_row, parent, false)
        return MergeFieldViewHolder(view)
    }

    override fun onBindViewHolder(holder: MergeFieldViewHolder, position: Int) {
        val mergeFieldRowItem = getItem(position) ?: return
        holder.objectNameTextView.text = mergeFieldRowItem.objectText

        // Set adapter
        mergeFieldRowItem.let {
            val adapter: ArrayAdapter<String> =
                ArrayAdapter(holder.itemView.context, R.layout.part_dropdown_item, it.fieldNameList)
            holder.fieldNameSpinner.adapter = adapter
            // indexOf gives -1 when selectedFieldName is not in the list, and max then falls back
            // to the first entry; for example, a name absent from [A, B] selects A.
            holder.fieldNameSpinner.setSelection(
                max(
                    it.fieldNameList.indexOf(it.selectedFieldName),
                    0
                )
            )
        }

        // Handle spinner item selection
        holder.fieldNameSpinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    selectedPosition: Int,
                    id: Long
                ) {
                    val mergeFieldRowItem = getItem(position) ?: return
                    // Writes the chosen name into the entity held by the list, changing it in
                    // place rather than submitting a new list.
                    mergeFieldRowItem.selectedFieldName =
                        mergeFieldRowItem.fieldNameList[selectedPosition]
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

        holder.fieldNameSpinner.setOnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    view.performClick()
                    clickListener.onItemClick()
                }
            }
            // Returning false leaves the event unconsumed, so the Spinner still handles the touch
            // and opens its dropdown after the owner has been notified.
            false
        }
    }

}
