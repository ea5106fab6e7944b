/*
 * Holds one grid cell's item image view and check mark view, both null until assigned.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectcategorizeditem

import android.widget.ImageView

class CategorizedItemsViewHolder {
    var categorizedItemView: ImageView? = null
    var checkMarkView: ImageView? = null
}
