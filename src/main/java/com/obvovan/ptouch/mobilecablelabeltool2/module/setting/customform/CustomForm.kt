/*
 * Holds a named custom form made of groups and parses a JSON array of such forms with Gson.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.customform

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

data class CustomForm(
    val customFormName: String,
    val groupList: List<CustomFormGroup>
) {
    companion object {
        // Returns an empty list when the text cannot be parsed
        fun readCustomFormJson(text: String): List<CustomForm> =
            runCatching {
                // The anonymous TypeToken keeps the List<CustomForm> element type that erasure
                // would drop. A null result from Gson also becomes an empty list.
                Gson().fromJson<List<CustomForm>>(text, object : TypeToken<List<CustomForm>>() {}.type)
            }
                .getOrNull()
                .orEmpty()
    }
}
