/*
 * Builds the NavDirections for the four navigation actions that leave the template screen. Two
 * factories return ActionOnlyNavDirections, which carry no arguments. The other two return private
 * data classes that put their single argument into a Bundle under a fixed key. That Bundle is
 * built anew each time arguments is read. Because these are data classes, two directions holding
 * equal arguments compare equal.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.template

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.module.searchTemplate.SearchTemplateScope
import java.io.Serializable

class TemplateFragmentDirections private constructor() {
  private data class ToTemplateCategory(val templateCategory: TemplateCategory) : NavDirections {
    override val actionId: Int = R.id.to_template_category

    /**
     * The casts are checked at runtime by the isAssignableFrom branches, so this warning is
     * silenced rather than acted on.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() {
      val result = Bundle()
      // Parcelable is tested first, so a type that implements both interfaces is stored with
      // putParcelable.
      if (Parcelable::class.java.isAssignableFrom(TemplateCategory::class.java)) {
        result.putParcelable("templateCategory", this.templateCategory as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(TemplateCategory::class.java)) {
        result.putSerializable("templateCategory", this.templateCategory as Serializable)
      } else {
        // The error comes when arguments is read, not when the directions object is made.
        throw UnsupportedOperationException(TemplateCategory::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  private data class FromTemplateToTemplateFileSearchDialog(
    val searchScope: SearchTemplateScope
  ) : NavDirections {
    override val actionId: Int = R.id.from_template_to_template_file_search_dialog

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() {
      val result = Bundle()
      // The search scope is packed the same way as the category, under the key searchScope.
      if (Parcelable::class.java.isAssignableFrom(SearchTemplateScope::class.java)) {
        result.putParcelable("searchScope", this.searchScope as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(SearchTemplateScope::class.java)) {
        result.putSerializable("searchScope", this.searchScope as Serializable)
      } else {
        throw UnsupportedOperationException(SearchTemplateScope::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    fun toTemplateCategory(templateCategory: TemplateCategory): NavDirections =
        ToTemplateCategory(templateCategory)

    /**
     * The edit-list dialog and help actions pass no arguments, so only the action id travels.
     */
    fun toEditTemplateListDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.to_edit_template_list_dialog)

    fun fromTemplateToTemplateFileSearchDialog(searchScope: SearchTemplateScope): NavDirections =
        FromTemplateToTemplateFileSearchDialog(searchScope)

    fun toHelp(): NavDirections = ActionOnlyNavDirections(R.id.to_help)
  }
}
