package com.obvovan.ptouch.mobilecablelabeltool2.module.serialize

import androidx.recyclerview.widget.DiffUtil

class SerializePreviewDiffCallback : DiffUtil.ItemCallback<String>() {
    override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
        // A preview row is only its text, so equal texts count as the same row.
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
        return oldItem == newItem
    }
}
