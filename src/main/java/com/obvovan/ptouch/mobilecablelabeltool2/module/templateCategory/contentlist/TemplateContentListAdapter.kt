/*
 * A RecyclerView adapter that shows template entries, each with a thumbnail, a title and a "new"
 * marker, and loads missing thumbnails on the IO dispatcher. When a row is bound and its thumbnail
 * has no image, a background fetch starts and the thumbnail goes into a set, so a fetch already in
 * flight is not started twice. When the fetch finishes, the main thread finds the row by thumbnail
 * identity and redraws it. Detaching the adapter cancels pending fetches, and clicks report the
 * holder's current position to the listener.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.templateCategory.contentlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.obvovan.ptouch.mobilecablelabeltool2.R

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TemplateContentListAdapter :
    ListAdapter<TemplateContentEntity, TemplateContentListAdapter.TemplateListViewHolder>(TemplateContentDiffCallback()),
    CoroutineScope {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    var listener: OnItemClickListener? = null

    open class TemplateListViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var imageView: ImageView = view.findViewById(R.id.image)
        var title: TextView = view.findViewById(R.id.title)
        var newMark: ImageView = view.findViewById(R.id.new_mark)
    }

    /**
     * The parent Job lets cancelChildren stop every fetch while the scope stays usable for later
     * binds.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.IO + Job()

    // Thumbnails whose fetch is in flight; touched only on the main thread.
    private val fetching = mutableSetOf<Any>()

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        coroutineContext.cancelChildren()
        // Cancelled fetches never reach their remove step, so clearing the set lets those
        // thumbnails be fetched again after the adapter is reattached.
        fetching.clear()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateListViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.template_content_list_item, parent, false)

        return TemplateListViewHolder(view)
    }

    override fun onBindViewHolder(holder: TemplateListViewHolder, position: Int) {

        val thumbnail = getItem(position).thumbnail
        // A null image is set as well, so a recycled holder drops the previous row's bitmap.
        holder.imageView.setImageBitmap(thumbnail.image)
        if (thumbnail.image == null && fetching.add(thumbnail)) {
            // Load the thumbnail in the background, then refresh the row on the main thread
            launch {
                thumbnail.fetchImage()
                withContext(Dispatchers.Main) {
                    fetching.remove(thumbnail)
                    // The row is looked up again because the list may have changed during the
                    // fetch; the result is -1 if the entry was removed.
                    val index = currentList.indexOfFirst { it.thumbnail === thumbnail }
                    // If the fetch left the image null, nothing is redrawn, but the entry has left
                    // the set, so the next bind tries again.
                    if (thumbnail.image != null && index >= 0) notifyItemChanged(index)
                }
            }
        }

        holder.title.text = getItem(position).title

        // A null isNew counts as not new.
        holder.newMark.visibility = if (getItem(position).isNew == true) View.VISIBLE else View.GONE

        // The listener gets the holder's adapter position at click time, since the list moves
        // rows without binding them again.
        holder.itemView.setOnClickListener { view ->
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                listener?.onItemClick(view, currentPosition)
            }
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }
}
