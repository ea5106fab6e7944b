/*
 * Shows saved labels in a RecyclerView, drawing each entry as either a folder row or a label row
 * with a thumbnail and name. It passes taps to a MyLabelListItemClickListener. ListAdapter diffs
 * the list with MyLabelEntityDiffCallback and rebinds only the rows that changed. Each bind sets
 * visibility, the checkbox and the click handlers from one MyLabelDiffEntity. Taps reach
 * onItemClicked, which picks the item or folder callback by saveFileType. Long presses go straight
 * to the listener. The adapter's folderType is passed unchanged with every callback.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obvovan.ptouch.lbxfinder.LbxFile
import com.obvovan.ptouch.mobilecablelabeltool2.R

class MyLabelListAdapter(
    val folderType: FolderType = FolderType.MainFolder,
    val listener: MyLabelListItemClickListener?
) :
    ListAdapter<MyLabelDiffEntity, MyLabelListAdapter.MyLabelItemViewHolder>(
        MyLabelEntityDiffCallback()
    ) {
    /**
     * Looks up every child view once when the row is created, so binding a recycled row skips
     * findViewById.
     */
    class MyLabelItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val fileNameLabel: TextView = itemView.findViewById(R.id.lli_label_file_name)
        val imageView: ImageView = itemView.findViewById(R.id.lli_label_image)
        val checkbox: CheckBox = itemView.findViewById(R.id.lli_label_check_image)
        val folderNameLabel: TextView = itemView.findViewById(R.id.folder_text_view)
        val labelItemLayout: LinearLayout = itemView.findViewById(R.id.lli_label_layout)
        val folderItemLayout: LinearLayout = itemView.findViewById(R.id.folder_item_layout)
    }

    /**
     * A bitmap wider than this many pixels makes the image's parent switch to a software layer
     * during bind.
     */
    private val maxTextureSize by lazy { 2048 }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyLabelItemViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.label_list_item, parent, false)
        return MyLabelItemViewHolder(itemView)
    }

    override fun onBindViewHolder(
        holder: MyLabelItemViewHolder,
        position: Int
    ) {
        val item = getItem(position)
        // A folder row and a label row share one layout, so each bind must set both visibilities;
        // otherwise a recycled row could show the other kind's views.
        if (item.myLabelEntity.saveFileType == SaveFileType.LbxFolder)
        {
            holder.folderItemLayout.visibility = View.VISIBLE
            holder.labelItemLayout.visibility = View.GONE
            // Uses the last path segment without a trailing ".zip", so "Cables.zip" shows as
            // "Cables"; a null folderPath leaves the text null.
            holder.folderNameLabel.text = item.myLabelEntity.folderPath?.lastPathSegment?.removeSuffix(".zip")
        }
        else{
            holder.folderItemLayout.visibility = View.GONE
            holder.labelItemLayout.visibility = View.VISIBLE
            // A missing thumbnail is generated once and then loaded again, so the first bind of a
            // new file may do file work.
            var thumb = item.myLabelEntity.lbxFile?.loadThumbnail()
            if (thumb == null) {
                try {
                    item.myLabelEntity.lbxFile?.createThumbnail()
                    thumb = item.myLabelEntity.lbxFile?.loadThumbnail()
                } catch (e: Throwable) {
                    // A thumbnail that cannot be created leaves the image empty
                }
            }
            thumb?.also { bitmap ->
                (holder.imageView.parent as? View)?.also { parent ->
                    if (bitmap.width > maxTextureSize) {
                        parent.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                    }
                }
                holder.imageView.setImageBitmap(bitmap)
            } ?: holder.imageView.setImageBitmap(null)
            // The saved label's name takes priority; otherwise the name comes from the last
            // segment of the lbx file's path.
            item.myLabelEntity.lbxsFile?.let { savedLabel ->
                holder.fileNameLabel.text = savedLabel.name
            } ?: run {
                holder.fileNameLabel.text = item.myLabelEntity.lbxFile?.path?.lastPathSegment
            }
        }
        // Outside select mode the box is always unchecked as well as hidden, whatever isSelected
        // holds.
        holder.checkbox.isChecked = if (item.selectMode.enableCheckBox) {
            item.myLabelEntity.isSelected
        } else {
            false
        }
        if (item.selectMode.enableCheckBox) {
            holder.checkbox.visibility = View.VISIBLE
        } else {
            holder.checkbox.visibility = View.GONE
        }

        // The position is read when the tap happens, not captured at bind time, because rows can
        // move after binding; NO_POSITION (item removed or layout pending) drops the tap.
        val itemClickListener: (View) -> Unit = {
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                // Inside this lambda, this is the adapter itself, so the listener is read from the
                // adapter.
                this@MyLabelListAdapter.onItemClicked(item,this, it,currentPosition)
            }

        }

        val longClickListener: (View) -> Unit = {
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                listener?.onItemLongClick(it, currentPosition, folderType)
            }
        }

        // The image and the whole row share the same handlers, so a tap on either gives the same
        // result.
        holder.imageView.setOnClickListener(itemClickListener)
        // Returning true consumes the long press, so a plain click does not also fire.
        holder.imageView.setOnLongClickListener {
            longClickListener(it)
            true
        }

        holder.itemView.setOnClickListener(itemClickListener)
        holder.itemView.setOnLongClickListener {
            longClickListener(it)
            true
        }
    }

    /**
     * Only LbxFile and LbxFolder entries produce a callback; any other save type is ignored. A
     * folder with no path is reported by the name "".
     */
    private fun onItemClicked(item: MyLabelDiffEntity, clickListener: MyLabelListAdapter, view: View, position:Int){
        when (item.myLabelEntity.saveFileType){
            SaveFileType.LbxFile -> {
                clickListener.listener?.onItemClick(view, position, folderType)
            }
            SaveFileType.LbxFolder ->{
                clickListener.listener?.onFolderClick(item.myLabelEntity.folderPath?.lastPathSegment ?: "",position, folderType)
            }
            else -> {}
        }
    }


}
