/*
 * Shows each item, a list of strings, as one fixed-width column built from newly created text
 * views. Every bind clears and refills the column's container, then gives it the same fixed width
 * and start margin.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serialize

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obvovan.ptouch.mobilecablelabeltool2.R

class SerializePreviewHorizontalAdapter : ListAdapter<List<String>, SerializePreviewHorizontalAdapter.SerializePreviewHorizontalViewsHolder>(SerializePreviewHorizontalDiffCallback()) {

    class SerializePreviewHorizontalViewsHolder(val view: View) : RecyclerView.ViewHolder(view){
        val textViewContainer: LinearLayout = view.findViewById(R.id.previewLayout)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SerializePreviewHorizontalViewsHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_serialize_preview_list_item, parent, false)
        return SerializePreviewHorizontalViewsHolder(view)
    }

    override fun onBindViewHolder(holder: SerializePreviewHorizontalViewsHolder, position: Int) {
        // Recycled holders still hold the previous item's text views, so without this clear they
        // would pile up under the new ones.
        holder.textViewContainer.removeAllViews()
        getItem(position).forEach { value ->
            val textView = TextView(holder.itemView.context)
            textView.text = value
            textView.setTextAppearance(R.style._20sp_medium)
            textView.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            holder.textViewContainer.addView(textView)
        }

        // As in the single-string adapter, the container's parent must supply margin params; the
        // width is the dimen_72dp resource with a dimen_16dp start margin, reapplied on every
        // bind.
        val layoutParams =  holder.textViewContainer.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.width = holder.view.context.resources.getDimensionPixelSize(R.dimen.dimen_72dp)
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.marginStart = holder.view.context.resources.getDimensionPixelSize(R.dimen.dimen_16dp)
        holder.textViewContainer.layoutParams = layoutParams

    }

}
