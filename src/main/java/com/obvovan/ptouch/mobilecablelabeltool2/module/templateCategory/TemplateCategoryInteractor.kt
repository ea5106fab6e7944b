/*
 * Loads the subcategories of a template category from the cloud and hands them to the presenter,
 * led by a synthetic all entry. Setup starts an unforced fetch, while a forced fetch first resets
 * cached check dates. The work runs in a coroutine launched on a new CloudFileManager. Results go
 * to the presenter on the main dispatcher through a weak reference, so nothing is delivered once
 * the presenter is gone.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.templateCategory

import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.NetworkConnection
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateCategory
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.network.CloudFileManager
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.network.extractSubcategoryList
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TemplateCategoryInteractor : TemplateCategoryContracts.Interaction {
  override var presenter: WeakReference<TemplateCategoryContracts.InteractionCallback>? = null

  override fun setup(category: TemplateCategory) {
    fetchSubcategoryList(category, false)
  }

  override fun confirmNetworkAccess(callback: (Boolean) -> Unit) {
    // The callback is invoked synchronously with the current connectivity state.
    callback(NetworkConnection.isConnectedNetwork())
  }

  override fun fetchSubcategoryList(category: TemplateCategory, force: Boolean) {
    CloudFileManager().apply {
      launch {
        if (force) {
          // This runs before the fetch so a forced refresh already applies when the category list
          // is requested.
          CloudFileManager.resetCategoryCheckDate()
        }
        val cloudTemplateCategoryList = fetchCategoryListAsync(true).await()
        var subcategoryList = cloudTemplateCategoryList?.let {
          cloudTemplateCategoryList.extractSubcategoryList(arrayOf(category))
        }

        // A null cloud list and no matching subcategories both end with an empty list, so the
        // presenter still receives a result.
        if (subcategoryList.isNullOrEmpty()) {
          withContext(Dispatchers.Main) {
            presenter?.get()?.templateContentDidCreate(listOf())
          }
          return@launch
        }

        // We need to make an additional subcategory and insert in to the beginning of the subcategoryList.
        val categoryName = BrApplication.instance.getString(R.string.template_all)
        // This flattens every subcategory's id array in order; for example, subcategories with ids
        // [1, 2] and [3] give [1, 2, 3] for the all entry.
        val categoryIdArray =
            subcategoryList.map { it.categoryIdArray }.toTypedArray().flatten().toTypedArray()
        val allSubCategory = TemplateCategory.SubCategory(
            title = categoryName,
            categoryIdArray = categoryIdArray,
            isAll = true)

        allSubCategory.apply {
          // Reset check date for contents.
          if (force) {
            CloudFileManager.resetContentsCheckDate(subCategoryIds = categoryIdArray)
          }

          withContext(Dispatchers.Main) {
            presenter?.get()?.templateContentDidCreate(listOf(allSubCategory) + subcategoryList)
          }
        }
      }
    }
  }
}
