/*
 * Shows a RecyclerView of joined-field formats followed by one extra row for adding a new one. The
 * view type chosen from the position picks the layout. The holder keeps that type, so binding
 * knows whether to fill in text. Clicks on any row, including the add row, go to the listener with
 * that row's position.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.joinedfield

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvovan.ptouch.mobilecablelabeltool2.R

class JoinedFieldListAdapter(
    var joinedFieldList: List<JoinedFieldEntity>
) : RecyclerView.Adapter<JoinedFieldListAdapter.JoinedFieldViewHolder>() {

    interface OnItemClickListener {
        fun itemDidClick(view: View, position: Int)
    }

    enum class Type {
        Edit, Add
    }

    var listener: OnItemClickListener? = null

    /**
     * Example: with 3 entries, positions 0 to 2 are Edit and position 3 is Add.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < joinedFieldList.size) Type.Edit.ordinal else Type.Add.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JoinedFieldViewHolder {
        // An unknown view type falls back to Edit.
        val type = Type.values().firstOrNull { it.ordinal == viewType } ?: Type.Edit
        val view = when (type) {
            Type.Edit -> LayoutInflater.from(parent.context)
                .inflate(R.layout.view_joined_field_item, parent, false)
            Type.Add -> LayoutInflater.from(parent.context)
                .inflate(R.layout.view_custom_form_list_add_item, parent, false)
        }
        return JoinedFieldViewHolder(view, type)
    }

    override fun onBindViewHolder(holder: JoinedFieldViewHolder, position: Int) {
        when (holder.type) {
            Type.Edit -> holder.view.findViewById<TextView>(R.id.joinedFieldItemText).text = joinedFieldList[position].format
            else -> {
            }
        }
        // The position is captured at bind time. For the add row it equals the list size.
        holder.view.setOnClickListener { listener?.itemDidClick(holder.view, position) }
    }

    /**
     * The extra row is the add row, so an empty list still shows one row.
     */
    override fun getItemCount(): Int = joinedFieldList.size + 1

    class JoinedFieldViewHolder(
        var view: View,
        val type: Type
    ) : RecyclerView.ViewHolder(view)
}
