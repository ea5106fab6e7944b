/*
 * RecyclerView adapter that shows one preview per image-creation job in the entity. Binding first
 * resets the recycled item view, then launches a coroutine on the main thread that waits for the
 * job's bitmap. When the bitmap arrives, the coroutine scales it by the ratio of a 360 reference
 * resolution to the entity's current resolution. Each holder keeps its load job and cancels it on
 * rebind, so a stale bitmap never lands in a reused view. cancelJob stops the whole scope, and any
 * later bind launches only cancelled loads.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel

import android.graphics.Matrix
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvovan.ptouch.mobilecablelabeltool2.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Reference resolution that the preview scale is measured against.
 */
internal val defaultResolution = Point(360, 360)

class PreviewImageAdapter(private var previewImageJobEntity: PreviewImageJobEntity? = null, var currentState: PrintState) :
    RecyclerView.Adapter<PreviewImageAdapter.PreviewImageViewHolder>(), CoroutineScope {

    // The Main dispatcher lets the loads touch views directly, and the single parent Job lets
    // cancelJob stop every load at once.
    override val coroutineContext: CoroutineContext = Dispatchers.Main + Job()

    class PreviewImageViewHolder(var view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        // The image load of the item this holder shows; a rebind cancels it.
        var loadJob: Job? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewImageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.part_print_preview, parent, false)
        return PreviewImageViewHolder(view)
    }

    override fun getItemCount(): Int {
        return previewImageJobEntity?.createImageJobList?.size ?: 0
    }

    override fun onBindViewHolder(holder: PreviewImageViewHolder, position: Int) {
        // With no entity nothing is bound; getItemCount also returns 0 in that case.
        val localEntity = previewImageJobEntity ?: return
        val previewScrollView = holder.view.findViewById<HorizontalScrollView>(R.id.previewScrollView)
        val previewIdTextView = holder.view.findViewById<TextView>(R.id.previewIdTextView)
        val previewImageView = holder.view.findViewById<ImageView>(R.id.previewImageView)
        val previewCreationProgressBar = holder.view.findViewById<ProgressBar>(R.id.previewCreationProgressBar)
        val job = localEntity.createImageJobList!![position]

        // Clears scroll position, size, matrix and image left over from the item this view showed
        // before.
        previewScrollView?.scrollTo(0, 0)
        previewIdTextView.text = "${position + 1}"
        previewImageView?.let {
            it.layoutParams = it.layoutParams.apply {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        previewImageView?.setImageMatrix(Matrix())
        previewImageView?.setImageDrawable(null)
        // While preview creation is enabled, the progress bar is shown in place of the image.
        previewCreationProgressBar?.visibility = if (currentState.enablePreviewCreation) View.VISIBLE else View.GONE
        previewImageView?.visibility = if (currentState.enablePreviewCreation) View.GONE else View.VISIBLE

        // Cancels the previous item's load so its bitmap cannot overwrite this item.
        holder.loadJob?.cancel()
        holder.loadJob = launch {
            // A null bitmap ends the load and leaves the view in its reset state.
            val bitmap = job.createImageIfNeeded() ?: return@launch
            // xScale divides by the current y value and yScale by the current x value. For
            // example, a current value of (x 720, y 360) gives xScale 1.0 and yScale 0.5.
            val xScale = (defaultResolution.x.toFloat() / localEntity.currentResolutionValue.y.toFloat())
            val yScale = (defaultResolution.y.toFloat() / localEntity.currentResolutionValue.x.toFloat())
            previewImageView?.let {
                it.layoutParams = it.layoutParams.apply {
                    // The view is sized to the scaled bitmap; a bitmap 400 wide at xScale 0.5 gets
                    // a width of 200.
                    width = (bitmap.width * xScale).toInt()
                    height = (bitmap.height * yScale).toInt()
                }
            }
            // MATRIX scale type is needed for the scale matrix below to take effect.
            previewImageView?.scaleType = ImageView.ScaleType.MATRIX
            previewImageView?.setImageMatrix(Matrix().apply {
                preScale(xScale, yScale)
            })
            previewImageView?.setImageBitmap(bitmap)
            previewImageView?.visibility = View.VISIBLE
            previewCreationProgressBar?.visibility = View.GONE
        }
    }

    fun updateJob(previewImageJobEntity: PreviewImageJobEntity) {
        this.previewImageJobEntity = previewImageJobEntity
        // Rebinds every item, which restarts each item's load against the new jobs.
        this.notifyDataSetChanged()
    }

    fun updateState(state: PrintState) {
        // Does not notify the adapter, so the new state only affects items bound later.
        currentState = state
    }

    fun cancelJob() {
        // Cancels the adapter's parent Job; coroutines launched after this start already
        // cancelled.
        cancel()
    }
}
