/*
 * Feeds a list of WelcomeInfo pages into a RecyclerView-based pager. Each page is inflated from
 * one layout, and its holder looks up the title and image views once. Binding then fills those
 * views from the list entry at the bound position, and the page count is the list size.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.startup.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvovan.ptouch.mobilecablelabeltool2.R

class WelcomeViewPageAdapter(private val itemList: List<WelcomeInfo>)
    : RecyclerView.Adapter<WelcomeViewPageAdapter.ItemHolder>() {

    /**
     * Views are found once when the holder is created, so rebinding a recycled page only sets text
     * and image.
     */
    class ItemHolder(val view: View): RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.welcomeTitleTextView)
        val welcomeImageView: ImageView = view.findViewById(R.id.welcomeImageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        // The parent is passed so the layout's params resolve against it. attachToRoot is false
        // because RecyclerView attaches the view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_welcome_page, parent, false)
        return ItemHolder(view)
    }

    /**
     * The position is below getItemCount, which is itemList.size, so it indexes the list directly.
     */
    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.titleView.text = itemList[position].title
        holder.welcomeImageView.setImageResource(itemList[position].imageId)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }
}
