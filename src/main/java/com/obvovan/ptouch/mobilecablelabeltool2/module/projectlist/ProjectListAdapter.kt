/*
 * Shows each ProjectData's name in a RecyclerView, inflating one row layout per item and passing
 * row taps to an optional listener. The whole list is swapped through updateList, which makes
 * every row rebind.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.projectlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.ProjectData

class ProjectListAdapter(var projectList: List<ProjectData>) : RecyclerView.Adapter<ProjectListAdapter.ItemListViewHolder>(){
    interface OnItemClickListener {
        fun onItemClickListener(view: View, position: Int)
    }

    var listener: OnItemClickListener? = null

    override fun onBindViewHolder(holder: ItemListViewHolder, position: Int) {
        holder.view.findViewById<TextView>(R.id.projectNameTextView).text = projectList[position].name
        // The click handler is set again on each bind because holders are recycled, and it
        // captures the position from bind time, so a tap reports that index.
        holder.view.setOnClickListener {
            listener?.onItemClickListener(holder.view, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemListViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.part_project_list_item, parent, false)
        return ItemListViewHolder(view)
    }

    override fun getItemCount(): Int {
        return projectList.size
    }

    fun updateList(dataList : List<ProjectData>){
        projectList = dataList
        // Redraws every row, since no difference between the old and new lists is computed.
        notifyDataSetChanged()
    }

    class ItemListViewHolder(var view: View): RecyclerView.ViewHolder(view)
}
