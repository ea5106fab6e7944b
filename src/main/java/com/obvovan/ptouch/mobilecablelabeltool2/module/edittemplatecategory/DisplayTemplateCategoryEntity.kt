/*
 * Decides per row whether a template-list entry is shown and whether it can be edited, from its
 * item kind, its saved flag and whether a banner URL exists.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.edittemplatecategory

import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateViewItem

import java.io.Serializable
import java.net.URL

data class DisplayTemplateCategoryEntity(
    val viewItem: TemplateViewItem,
    var isAvailable: Boolean
) :
    Serializable {

    fun isDisplayAvailable(bannerURL: URL?): Boolean {
        return when (viewItem) {
            is TemplateViewItem.Banner -> this.isAvailable && bannerURL != null
            is TemplateViewItem.Category -> this.isAvailable
        }
    }

    /**
     * Unlike isDisplayAvailable, ignores isAvailable: a Banner needs only a URL, and a Category
     * follows its own isShow.
     */
    fun isEditAvailable(bannerURL: URL?): Boolean {
        return when (viewItem) {
            is TemplateViewItem.Banner -> bannerURL != null
            is TemplateViewItem.Category -> viewItem.isShow
        }
    }
}
