/*
 * Shows a list of strings as RecyclerView rows, setting each row's title text from its string, and
 * reports row taps to an optional listener. Items arrive through ListAdapter's submitList and are
 * diffed by FieldListDiffCallback. Each click handler reads the row's position when tapped, not
 * when bound, so a row that moved still reports its current index.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editjoinedfield

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.obvovan.ptouch.mobilecablelabeltool2.R

class FieldListAdapter : ListAdapter<String, FieldListAdapter.FieldItemViewHolder>(FieldListDiffCallback()) {
    // Item click listener interface
    interface OnItemClickListener {
        fun itemDidClick(view: View, position: Int)
    }

    /**
     * Null means taps are ignored. The handler reads this field at tap time, so it can be set
     * before or after rows are bound.
     */
    var listener: OnItemClickListener? = null

    // Return a new ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FieldItemViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_database_field_list_item, parent, false)
        return FieldItemViewHolder(view)
    }

    // Replace the contents of a ViewHolder
    override fun onBindViewHolder(holder: FieldItemViewHolder, position: Int) {
        val field = getItem(position)
        holder.fieldTitleTextView.text = field
        holder.view.setOnClickListener {
            // Reports the holder's current adapter position, looked up at click time.
            val currentPosition = holder.adapterPosition
            // NO_POSITION means the holder was removed or is waiting on layout, and the tap is
            // dropped.
            if (currentPosition != RecyclerView.NO_POSITION) {
                listener?.itemDidClick(holder.view, currentPosition)
            }
        }
    }

    class FieldItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val fieldTitleTextView: TextView = view.findViewById(R.id.fieldTitle)
    }
}
