/*
 * Builds the navigation action for to_suggest_list, passing a placeholder and an optional current
 * query to the destination as Bundle arguments.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.searchTemplate

import android.os.Bundle

import androidx.navigation.NavDirections

import com.obvovan.ptouch.mobilecablelabeltool2.R

class SearchTemplateFragmentDirections private constructor() {
  private data class ToSuggestList(
      val placeHolder: String,
      val currentQuery: String?
  ) : NavDirections {
    override val actionId: Int = R.id.to_suggest_list

    /**
     * A new Bundle is built on each read, and a null currentQuery is stored under its key as a
     * null string.
     */
    override val arguments: Bundle get() = Bundle().apply {
      putString("placeHolder", this@ToSuggestList.placeHolder)
      putString("currentQuery", this@ToSuggestList.currentQuery)
    }
  }

  companion object {
    fun toSuggestList(placeHolder: String, currentQuery: String?): NavDirections =
        ToSuggestList(placeHolder, currentQuery)
  }
}
