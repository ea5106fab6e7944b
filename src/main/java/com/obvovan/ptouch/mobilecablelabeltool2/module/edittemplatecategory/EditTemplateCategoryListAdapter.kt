/*
 * Shows the template categories as a reorderable checklist: category rows use one layout, the
 * banner row another, chosen by each item's itemViewType. Each bind hides rows whose entity says
 * they cannot be edited by giving them zero height, writes checkbox changes straight into the
 * entity's isAvailable, and reports touches on the drag handle to listener so the owner can start
 * or end a drag. bannerURL and bannerContents must be set on the adapter before binding, since
 * both the banner view and the hiding rule read them then.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.edittemplatecategory

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.TouchableImageView
import com.obvovan.ptouch.mobilecablelabeltool2.module.banner.BannerView
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateViewItem

import java.net.URL

class EditTemplateCategoryListAdapter :
    ListAdapter<DisplayTemplateCategoryEntity, RecyclerView.ViewHolder>(DisplayTemplateCategoryEntityDiffCallback()) {

    var listener: EditTemplateCategoryListDragEventListener? = null

    var bannerURL: URL? = null

    var bannerContents: String? = null

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewItem.itemViewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than the Banner's falls through to the category layout.
        if (viewType == TemplateViewItem.Banner.itemViewType) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.edit_template_list_banner_item, parent, false)
            return BannerViewHolder(
                view
            )
        } else {
            val view = LayoutInflater.from(parent.context).
                inflate(R.layout.edit_template_list_item, parent, false)
            return ViewHolder(
                view
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        var checkBox: CheckBox? = null
        var dragHandleView: TouchableImageView? = null
        when (holder) {
            is ViewHolder -> {
                checkBox = holder.checkBox
                (item.viewItem as? TemplateViewItem.Category)?.category?.let {
                    checkBox.setText(it.title)
                }
                dragHandleView = holder.dragHandleView
            }
            is BannerViewHolder -> {
                checkBox = holder.checkBox
                dragHandleView = holder.dragHandleView
                holder.bannerView.bannerContents = bannerContents
                holder.bannerView.bannerURL = bannerURL
                holder.bannerView.bannerClickable = false
                // Tapping the banner toggles its checkbox, which through the listener below
                // updates isAvailable.
                holder.bannerView.setOnClickListener {
                    holder.checkBox.performClick()
                }
            }
        }
        // A zero height keeps the row in the list, so positions and drag order stay the same. For
        // example, a Banner with bannerURL null collapses, and once a URL arrives the next bind
        // restores WRAP_CONTENT.
        if (!item.isEditAvailable(bannerURL)) {
            val lp = holder.itemView.layoutParams
            lp.height = 0
            holder.itemView.layoutParams = lp
        } else if (holder.itemView.layoutParams.height == 0) {
            val lp = holder.itemView.layoutParams
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            holder.itemView.layoutParams = lp
        }
        // Set on every bind because holders are recycled and may still show the previous row's
        // state; each change is kept in the row's item, so rows scrolled off screen keep theirs.
        checkBox?.setOnCheckedChangeListener(null)
        checkBox?.isChecked = item.isAvailable
        checkBox?.setOnCheckedChangeListener { _, checked -> item.isAvailable = checked }
        // Returning true consumes every touch on the handle, so the row itself never sees it.
        dragHandleView?.setOnTouchListener { view, motionEvent ->
            when (motionEvent.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    listener?.dragDidStart(holder)
                }
                MotionEvent.ACTION_UP -> {
                    listener?.dragDidEnd(holder)
                    // Reports the finished touch as a click, as touch listeners that consume
                    // events are expected to.
                    view.performClick()
                }
                // A cancelled touch also ends the drag, so the listener is not left thinking a
                // drag is still running.
                MotionEvent.ACTION_CANCEL -> {
                    listener?.dragDidEnd(holder)
                }
            }
            true
        }
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var view: View

        var checkBox: CheckBox

        var dragHandleView: TouchableImageView

        init {
            view = v
            checkBox = view.findViewById(R.id.checkBox)
            dragHandleView = view.findViewById(R.id.dragHandleView)
        }
    }

    class BannerViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var view: View

        var checkBox: CheckBox

        var dragHandleView: TouchableImageView

        var bannerView: BannerView

        init {
            view = v
            checkBox = view.findViewById(R.id.bannerCheckBox)
            dragHandleView = view.findViewById(R.id.bannerDragHandleView)
            bannerView = view.findViewById(R.id.banner_view)
        }
    }

    /**
     * Implemented by the screen to start and stop dragging the given holder.
     */
    interface EditTemplateCategoryListDragEventListener {
        fun dragDidStart(viewHolder: RecyclerView.ViewHolder)

        fun dragDidEnd(viewHolder: RecyclerView.ViewHolder)
    }
}
