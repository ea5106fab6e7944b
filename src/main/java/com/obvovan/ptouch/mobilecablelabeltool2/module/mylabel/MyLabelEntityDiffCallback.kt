/*
 * Lets DiffUtil match label rows by their label file's path, and treat a row as unchanged only
 * when the wrappers are equal and both thumbnails compare the same via sameAs.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel

import androidx.recyclerview.widget.DiffUtil

class MyLabelEntityDiffCallback : DiffUtil.ItemCallback<MyLabelDiffEntity>() {
    override fun areItemsTheSame(oldItem: MyLabelDiffEntity, newItem: MyLabelDiffEntity): Boolean {
        // Rows without a label file both give null paths, so any two folder rows count as the same
        // item.
        return oldItem.myLabelEntity.lbxFile?.path == newItem.myLabelEntity.lbxFile?.path
    }

    override fun areContentsTheSame(
        oldItem: MyLabelDiffEntity,
        newItem: MyLabelDiffEntity
    ): Boolean {
        // A missing thumbnail on the old item gives false, which forces a rebind.
        return oldItem == newItem &&
                oldItem.myLabelEntity.lbxFile?.thumbnail?.sameAs(newItem.myLabelEntity.lbxFile?.thumbnail) ?: false
    }

}
