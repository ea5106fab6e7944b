/*
 * Lets the template content list's DiffUtil match rows by their cloud id, and redraw a matched row
 * only when the entity's equals reports a difference.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.templateCategory.contentlist

import androidx.recyclerview.widget.DiffUtil

class TemplateContentDiffCallback : DiffUtil.ItemCallback<TemplateContentEntity>() {
    override fun areItemsTheSame(oldItem: TemplateContentEntity, newItem: TemplateContentEntity): Boolean {
        // A content is identified by its id on the template cloud.
        return oldItem.contentId == newItem.contentId
    }

    override fun areContentsTheSame(
        oldItem: TemplateContentEntity,
        newItem: TemplateContentEntity
    ): Boolean {
        // If the id is the same but the contents differ, the row is rebound in place rather than
        // removed and inserted again.
        return oldItem == newItem
    }
}
