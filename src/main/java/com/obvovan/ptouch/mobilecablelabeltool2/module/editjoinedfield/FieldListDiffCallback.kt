/*
 * Tells DiffUtil how a list of field names changed; the items are plain strings, so identity and
 * content both reduce to string equality.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editjoinedfield

import androidx.recyclerview.widget.DiffUtil

class FieldListDiffCallback : DiffUtil.ItemCallback<String>() {
    override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
        // A field is known by its name.
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
        return oldItem == newItem
    }
}
