/*
 * Shows a list of DatabaseListEntity rows in a RecyclerView, one inflated item layout per row with
 * the entry's description and an optional check box. A tap flips isSelected on the entity inside
 * entityList itself when check boxes are shown, then passes the tapped view and position to
 * listener. updateList replaces the whole list and redraws every row.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.databaselist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvovan.ptouch.mobilecablelabeltool2.R

class DatabaseListAdapter(var entityList: List<DatabaseListEntity>,
                          private val isShowCheckBox: Boolean) : RecyclerView.Adapter<DatabaseListAdapter.ItemListViewHolder>() {

    interface OnItemClickListener {
        fun onItemClickListener(view: View, position: Int)
    }

    var listener: OnItemClickListener? = null

    class ItemListViewHolder(var view: View) : RecyclerView.ViewHolder(view)

    /**
     * Inflates with attachToRoot false, because RecyclerView attaches the returned view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemListViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.part_database_list_item, parent,false)
        return ItemListViewHolder(view)
    }

    /**
     * Holders are recycled, so check box visibility, text and checked state are all set again on
     * every bind. A null databaseData or description shows as empty text.
     */
    override fun onBindViewHolder(holder: ItemListViewHolder, position: Int) {
        val checkBox: CheckBox? = holder.view.findViewById(R.id.checkbox)
        checkBox?.visibility = if (isShowCheckBox) View.VISIBLE else View.GONE
        val textView: TextView? = holder.view.findViewById(R.id.textView)
        textView?.text = entityList[position].databaseData?.description ?: ""
        checkBox?.isChecked = entityList[position].isSelected

        // Without check boxes the tap changes no state and only notifies listener, which may be
        // null.
        holder.view.setOnClickListener {
            if (isShowCheckBox){
                entityList[position].isSelected = !entityList[position].isSelected
                checkBox?.isChecked = entityList[position].isSelected
            }
            listener?.onItemClickListener(holder.view, position)
        }
    }

    override fun getItemCount(): Int {
        return entityList.size
    }

    /**
     * Callers can read current selections from the entity objects, since taps write isSelected
     * directly into them.
     */
    fun updateList(dataList: List<DatabaseListEntity>){
        entityList = dataList
        // Rebinds every row instead of computing a diff.
        notifyDataSetChanged()
    }
}
