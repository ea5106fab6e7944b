package com.obvovan.ptouch.mobilecablelabeltool2.module.mergefield

import androidx.recyclerview.widget.DiffUtil

class MergeFieldListDiffCallback : DiffUtil.ItemCallback<MergeFieldEntity>() {
    override fun areItemsTheSame(oldItem: MergeFieldEntity, newItem: MergeFieldEntity): Boolean {
        // A row stands for one label object, known by its text.
        return oldItem.objectText == newItem.objectText
    }

    override fun areContentsTheSame(oldItem: MergeFieldEntity, newItem: MergeFieldEntity): Boolean {
        // Data-class equality: the selected field, the offset and both choice lists.
        return oldItem == newItem
    }
}
