/*
 * Describes one field of a custom form, either a select list or a text field. The nested enums map
 * caps and keyboard choices to Android InputType values.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.customform

import android.text.InputType

data class CustomFormField(
    val type: FieldType,
    val fieldName: String,
    val caps: Caps?,
    val keyboard: Keyboard?,
    val prefix: String?,
    val suffix: String?,
    val dataList: List<String>?,
) {
    enum class FieldType {
        Select, Text
    }

    /**
     * These are capitalization flags only. Lower adds no flag at all.
     */
    enum class Caps(val inputType: Int) {
        Normal(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES),
        Upper(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS),
        Lower(0),
    }

    enum class Keyboard(val inputType: Int) {
        Default(InputType.TYPE_CLASS_TEXT),
        /**
         * ASCII has only a text variation, with no input class bits of its own.
         */
        ASCII(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
        Number(InputType.TYPE_CLASS_NUMBER)
    }

    /**
     * The data class hashCode covers every property. A field named "Port" with hash 12345 gives
     * "Port12345", and equal fields give equal tags.
     */
    fun getViewTag(): String =
        fieldName + hashCode()
}
