/*
 * Shows one preview string per row and lays each row out for the current orientation. Setting
 * serializeOrientation rebinds every row, and onBindViewHolder reads it to choose full-width rows
 * or fixed-width, inset columns.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serialize

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obvovan.ptouch.mobilecablelabeltool2.R

class SerializePreviewAdapter : ListAdapter<String, SerializePreviewAdapter.SerializePreviewViewHolder>(SerializePreviewDiffCallback()) {

    class SerializePreviewViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val previewTextView: TextView = view.findViewById(R.id.previewText)
    }

    var serializeOrientation = SerializeOrientation.Vertical
        set(value) {
            field = value
            // Orientation changes every row's layout params but no item content, so the list diff
            // cannot detect it and a full rebind is needed.
            notifyDataSetChanged()
        }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SerializePreviewViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_serialize_preview_list_item, parent, false)
        return SerializePreviewViewHolder(view)
    }

    override fun onBindViewHolder(holder: SerializePreviewViewHolder, position: Int) {
        holder.previewTextView.text = getItem(position)
        // The text view's parent must supply margin layout params, or this cast throws.
        val layoutParams = holder.previewTextView.layoutParams as ViewGroup.MarginLayoutParams
        // Both branches set width, height and start margin because holders are recycled: a holder
        // last bound horizontally would otherwise keep its fixed width and margin in vertical
        // mode.
        when (serializeOrientation) {
            SerializeOrientation.Vertical -> {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.marginStart = 0
            }
            SerializeOrientation.Horizontal -> {
                layoutParams.width = holder.view.context.resources.getDimensionPixelSize(R.dimen.dimen_72dp)
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.marginStart = holder.view.context.resources.getDimensionPixelSize(R.dimen.dimen_16dp)
            }
        }
        holder.previewTextView.layoutParams = layoutParams
    }

}
