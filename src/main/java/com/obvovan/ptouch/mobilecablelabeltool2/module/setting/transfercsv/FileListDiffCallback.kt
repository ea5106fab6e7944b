/*
 * Tells the file list's DiffUtil when two rows match. A row is only its file name string, so
 * identity and contents are both plain string equality.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.transfercsv

import androidx.recyclerview.widget.DiffUtil

class FileListDiffCallback : DiffUtil.ItemCallback<String>() {
    override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
        // Each row is identified by its file name.
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
        return oldItem == newItem
    }
}
