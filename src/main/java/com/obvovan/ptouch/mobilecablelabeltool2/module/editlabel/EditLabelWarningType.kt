/*
 * Editing warnings, each pairing a message string resource with a toast flag.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel

import androidx.annotation.StringRes
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication

enum class EditLabelWarningType(@StringRes val messageResId: Int, val isToast: Boolean) {
    LabelLayoutForcedAdaption(
        R.string.e4003_layout_adjusted,
        true
    ),
    SavedFileCountLimit(R.string.e1005_save_full, true);

    /**
     * Looked up on every read through the application context, so no activity is needed.
     */
    val message: String
        get() = BrApplication.instance.applicationContext.getString(messageResId)
}
