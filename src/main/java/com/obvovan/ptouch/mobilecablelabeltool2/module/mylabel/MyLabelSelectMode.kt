/*
 * Sets which list controls each mode shows: Normal shows the search bar and navigation, while
 * Select swaps them for the toolbar menu and checkboxes.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel

enum class MyLabelSelectMode(
    val enableSearchBar: Boolean,
    val enableToolBarMenu: Boolean,
    val enableNavView: Boolean,
    val enableCheckBox: Boolean
) {
    Normal(
        enableSearchBar = true,
        enableToolBarMenu = false,
        enableNavView = true,
        enableCheckBox = false
    ),

    Select(
        enableSearchBar = false,
        enableToolBarMenu = true,
        enableNavView = false,
        enableCheckBox = true
    )
}
