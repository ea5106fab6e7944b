/*
 * Restyles a bottom sheet dialog when the device is in landscape or the screen is wider than the
 * configured breakpoint. The dialog gets a fixed width at full height, and its sheet opens fully
 * expanded; otherwise nothing changes.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.extension

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

fun BottomSheetDialogFragment.setLandscapeDialogStyle() {
    val orientation = resources.configuration.orientation
    val screenWidth = resources.configuration.screenWidthDp
    if ((orientation == Configuration.ORIENTATION_LANDSCAPE) ||
        (screenWidth > resources.getInteger(R.integer.large_screen_breakpoint))) {
        requireDialog().window?.setLayout(
            resources.getDimension(R.dimen.general_bottom_sheet_landscape_width).toInt(),
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The fragment's view must already exist, because its parent is the sheet that the
        // behavior is read from.
        val bottomSheet = view?.parent as View
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // 折りたたみ状態を飛ばして閉じる
        behavior.skipCollapsed = true
    }
}
