package com.obvovan.ptouch.mobilecablelabeltool2.module.serialize

import androidx.recyclerview.widget.DiffUtil

class SerializePreviewHorizontalDiffCallback : DiffUtil.ItemCallback<List<String>>() {
    override fun areItemsTheSame(oldItem: List<String>, newItem: List<String>): Boolean {
        // A column is only its texts, so columns with equal texts in the same order are the same.
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: List<String>, newItem: List<String>): Boolean {
        return oldItem == newItem
    }
}
