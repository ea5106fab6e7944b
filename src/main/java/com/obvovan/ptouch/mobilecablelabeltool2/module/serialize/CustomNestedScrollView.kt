/*
 * Decides vertical scrollability so that a list being dragged can keep the outer scroll view from
 * taking the gesture. It expects a LinearLayout child whose last child is a CustomRecyclerView;
 * any other layout falls back to NestedScrollView's own answer.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serialize

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView

class CustomNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0) : NestedScrollView(context, attrs, defStyle) {

        override fun canScrollVertically(direction: Int): Boolean {

            var isParentScrollable = super.canScrollVertically(direction)
            if (isParentScrollable) return true

            // Every early return here passes on the parent's false.
            val listLayout = getChildAt(0) as? LinearLayout ?: return isParentScrollable

            if (listLayout.childCount <= 0) return isParentScrollable

            val rvListView =
                listLayout.getChildAt(listLayout.childCount - 1) as? CustomRecyclerView ?: return isParentScrollable

            // Reached only when the parent cannot scroll; while the list is touched, an offset of
            // 0 (list at its top) gives false and any positive offset gives true.
            if (rvListView.isFocusOn) {
                isParentScrollable = rvListView.computeVerticalScrollOffset() > 0
            }
            return isParentScrollable
    }
}
