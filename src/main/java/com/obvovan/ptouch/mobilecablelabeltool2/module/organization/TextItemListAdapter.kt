/*
 * Shows a list of title strings in a RecyclerView, one part_list_item row per title. Row taps are
 * passed to an optional listener together with the row's view and position. updateList replaces
 * the titles with organization names and redraws the whole list.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.organization

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.OrganizationData

//リストの表示を更新するアダプタクラス
class TextItemListAdapter(titleList: List<String>): RecyclerView.Adapter<TextItemListAdapter.ItemListViewHolder>() {

    var titleList: List<String> = titleList
    var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClickListener(view: View, position: Int)
    }

    class ItemListViewHolder(view: View): RecyclerView.ViewHolder(view) {
        var view: View = view
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int): ItemListViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.part_list_item, parent, false)
        return ItemListViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ItemListViewHolder,
        position: Int
    ) {
        // The row layout must contain a TextView with id textView.
        holder.view.findViewById<TextView>(R.id.textView).text = titleList[position]
        holder.view.setOnClickListener {
            // With no listener set, taps are ignored.
            listener?.onItemClickListener(holder.view, position)
        }
    }

    override fun getItemCount(): Int {
        return titleList.size
    }

    fun updateList(dataList: List<OrganizationData>) {
        // mapNotNull drops organizations without a name, so positions count only named ones. For
        // example, with three organizations whose second name is null, two rows appear and row 1
        // shows the third organization.
        titleList = dataList.mapNotNull { it.orgName }
        notifyDataSetChanged()
    }
}
