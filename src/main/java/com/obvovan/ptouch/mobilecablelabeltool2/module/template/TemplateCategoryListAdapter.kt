/*
 * Drives a RecyclerView list that mixes banner rows and template category rows, picking the row
 * kind from each item's viewItem.itemViewType. ListAdapter uses
 * DisplayTemplateCategoryEntityDiffCallback to work out row changes when a new list is submitted.
 * Banner rows do not read their text and URL from the item. They take them from the adapter's
 * bannerContents and bannerURL fields when bound. Category rows show the category's image and
 * title and pass taps to the listener, so setOnItemClickListener must be called before any
 * category row can be tapped.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.template

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.module.banner.BannerView
import com.obvovan.ptouch.mobilecablelabeltool2.module.edittemplatecategory.DisplayTemplateCategoryEntity
import com.obvovan.ptouch.mobilecablelabeltool2.module.edittemplatecategory.DisplayTemplateCategoryEntityDiffCallback
import java.net.URL

class TemplateCategoryListAdapter :
        ListAdapter<DisplayTemplateCategoryEntity, RecyclerView.ViewHolder>(
                DisplayTemplateCategoryEntityDiffCallback()) {

    interface OnItemClickListener {
        fun onItemClickListener(view: View, category: TemplateCategory)
    }

    class TemplateListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var imageView: ImageView
        lateinit var title: TextView

        init {
            imageView = view.findViewById(R.id.image)
            title = view.findViewById(R.id.title)
        }
    }

    class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var bannerView: BannerView

        init {
            bannerView = view.findViewById(R.id.banner_view)
        }
    }

    lateinit var listener: OnItemClickListener

    var bannerURL: URL? = null

    var bannerContents: String? = null

    /**
     * The row kind is decided per item, not per position, so a banner item can sit at any index in
     * the submitted list.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewItem.itemViewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the banner view type gets the banner layout; every other value, including unknown
        // ones, gets the category layout and holder.
        return if (viewType == TemplateViewItem.Banner.itemViewType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.template_banner_list_item, parent, false)
            BannerViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.template_category_list_item, parent, false)
            TemplateListViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is BannerViewHolder -> {
                // These values come from the adapter fields at bind time, so a banner row shows
                // new values only once it is bound again.
                holder.bannerView.bannerContents = bannerContents
                holder.bannerView.bannerURL = bannerURL
            }
            is TemplateListViewHolder -> {
                item.viewItem.let {
                    // A category holder whose item is not a Category, or whose category is null,
                    // gets nothing bound here.
                    when (it) {
                        is TemplateViewItem.Category ->
                            it.category?.let { category ->
                                holder.imageView.setImageResource(category.image)
                                holder.title.setText(category.title)
                                // The listener is lateinit, so a tap before setOnItemClickListener
                                // throws UninitializedPropertyAccessException.
                                holder.itemView.setOnClickListener { view ->
                                    listener.onItemClickListener(view, category)
                                }
                            }
                        else -> {}
                    }
                }
            }
        }
    }

    fun setOnItemClickListener(aListener: OnItemClickListener) {
        listener = aListener
    }
}
