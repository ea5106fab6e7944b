/*
 * Pairs a custom form field definition with the text entered for it.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.customform

import com.obvovan.ptouch.mobilecablelabeltool2.module.setting.customform.CustomFormField

data class CustomFormInputField(
    val fieldInfo: CustomFormField,
    val input: String
)
