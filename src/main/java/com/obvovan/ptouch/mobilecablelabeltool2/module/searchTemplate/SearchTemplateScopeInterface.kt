/*
 * Contract for a search scope: placeholder text and subcategory IDs.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.searchTemplate

sealed interface SearchTemplateScopeInterface {

    val placeHolder: String

    val subCategories: Array<String>
}
