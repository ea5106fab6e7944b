/*
 * Lists the print screen states, and each one holds the flags that decide which controls and icons
 * are shown or enabled.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel

/**
 * 印刷画面の状態
 */
enum class PrintState(
    val isCancelable : Boolean,
    val showProgressBar : Boolean,
    val showPrintButton : Boolean,
    val enableTap: Boolean,
    val enablePreviewCreation : Boolean,
    val showCompletedIcon : Boolean,
    val showErrorIcon : Boolean,
    val showQuitButton: Boolean,

) {
    /**
     * Waiting is the only state that can be cancelled, shows the print button, allows taps and
     * allows preview creation.
     */
    Waiting(
        isCancelable = true,
        showProgressBar = false,
        showPrintButton = true,
        enableTap = true,
        enablePreviewCreation = true,
        showCompletedIcon = true,
        showErrorIcon = false,
        showQuitButton = true,
    ),

    /**
     * Printing and Canceling have the same flags and differ only in the progress title.
     */
    Printing(
        isCancelable = false,
        showProgressBar = true,
        showPrintButton = false,
        enableTap = false,
        enablePreviewCreation = false,
        showCompletedIcon = false,
        showErrorIcon = false,
        showQuitButton = false,
    ),

    Canceling(
        isCancelable = false,
        showProgressBar = true,
        showPrintButton = false,
        enableTap = false,
        enablePreviewCreation = false,
        showCompletedIcon = false,
        showErrorIcon = false,
        showQuitButton = false,
    ),

    /**
     * Erroring turns every control off, hides the progress bar and shows only the error icon.
     */
    Erroring(
        isCancelable = false,
        showProgressBar = false,
        showPrintButton = false,
        enableTap = false,
        enablePreviewCreation = false,
        showCompletedIcon = false,
        showErrorIcon = true,
        showQuitButton = false
    )
}
