/*
 * Builds the navigation actions that leave the template category screen. The companion factories
 * return a NavDirections object: an action-only one for help, or a private data class carrying one
 * argument. Each data class reports a fixed action id. When its arguments are read, it packs that
 * argument into a new Bundle under a fixed key. Because they are data classes, two directions with
 * equal arguments compare equal.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.templateCategory

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.module.searchTemplate.SearchTemplateScope
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateCategory
import java.io.Serializable

class TemplateCategoryFragmentDirections private constructor() {
  companion object {
    fun toCableWizardDialog(
        templateCategory: TemplateCategory
    ): NavDirections = ToCableWizardDialog(templateCategory)

    fun toHelp(): NavDirections = ActionOnlyNavDirections(R.id.to_help)

    fun fromTemplateCategoryToTemplateFileSearchDialog(
        searchScope: SearchTemplateScope
    ): NavDirections = FromTemplateCategoryToTemplateFileSearchDialog(searchScope)
  }

  private data class ToCableWizardDialog(
    val templateCategory: TemplateCategory
  ) : NavDirections {
    override val actionId: Int = R.id.to_cable_wizard_dialog

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The Bundle method is chosen by checking the declared TemplateCategory class, not the
        // runtime object, so the same branch is taken on every read.
        if (Parcelable::class.java.isAssignableFrom(TemplateCategory::class.java)) {
          result.putParcelable("templateCategory", this.templateCategory as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TemplateCategory::class.java)) {
          result.putSerializable("templateCategory", this.templateCategory as Serializable)
        } else {
          // This is reached only when TemplateCategory is neither Parcelable nor Serializable, and
          // it fails when the arguments are read, not when the directions are created.
          throw UnsupportedOperationException(TemplateCategory::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class FromTemplateCategoryToTemplateFileSearchDialog(
    val searchScope: SearchTemplateScope
  ) : NavDirections {
    override val actionId: Int =
        R.id.from_template_category_to_template_file_search_dialog

    override val arguments: Bundle
      get() {
        // This uses the same selection as the cable wizard arguments, storing the scope under the
        // key searchScope, and builds a fresh Bundle on each read.
        val result = Bundle()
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
}
