/*
 * Lets DiffUtil match rows by their viewItem, then compare whole entities with equals, so a row
 * whose other properties change is reported as changed rather than removed and inserted.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.edittemplatecategory

import androidx.recyclerview.widget.DiffUtil

class DisplayTemplateCategoryEntityDiffCallback : DiffUtil.ItemCallback<DisplayTemplateCategoryEntity>() {
    override fun areItemsTheSame(
        oldItem: DisplayTemplateCategoryEntity,
        newItem: DisplayTemplateCategoryEntity
    ): Boolean {
        // A row is the banner or one category, whatever its switch state.
        return oldItem.viewItem == newItem.viewItem
    }

    override fun areContentsTheSame(
        oldItem: DisplayTemplateCategoryEntity,
        newItem: DisplayTemplateCategoryEntity
    ): Boolean {
        return oldItem == newItem
    }
}
