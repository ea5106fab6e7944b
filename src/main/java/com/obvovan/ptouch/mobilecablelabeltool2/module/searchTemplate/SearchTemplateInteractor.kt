/*
 * Searches locally stored lbx template files by name and reports the matches to a weakly held
 * presenter callback. searchTemplate resolves which subcategory ids to search, taken from the
 * entity or from the cloud category list. It then searches each id in turn and flattens the
 * results into one list. fetchTemplate finds one template file by its title and hands it to the
 * presenter.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.searchTemplate

import com.obvovan.ptouch.lbxfinder.LbxFinder
import com.obvovan.ptouch.lbxfinder.LbxFinderRootDirectoryType
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateCategory
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.network.CloudFileManager
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.network.TemplateCategoryData
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.network.extractSubcategoryList
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.network.categoryNameData
import com.obvovan.ptouch.mobilecablelabeltool2.module.templateCategory.contentlist.TemplateContentEntity
import com.obvovan.ptouch.mobilecablelabeltool2.module.templateCategory.contentlist.TemplateThumbnail

import java.lang.ref.WeakReference

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchTemplateInteractor : SearchTemplateContracts.Interaction {

  private val lbxFinder = LbxFinder(BrApplication.instance, LbxFinderRootDirectoryType.AppSpecific)

  /**
   * Held weakly, so once the presenter is collected the callbacks are skipped silently.
   */
  override var presenter: WeakReference<SearchTemplateContracts.InteractionCallback>? = null

  override fun setup() {
  }

  override fun searchTemplate(entity: SearchTemplateEntity) {
    // An empty or whitespace-only key returns an empty result at once, with no cloud fetch or file
    // scan.
    if (entity.searchKey.isBlank()) {
      presenter?.get()?.searchDidEnd(listOf())
      return
    }

    CoroutineScope(Dispatchers.Main).launch {
      val filteringSubCategory = entity.filteringSubCategory ?: createAllSubCategoryList()
      // The presenter is checked only after the subcategory ids are resolved, so if it is gone by
      // then the search stops before any file scan.
      val presenterCallback = presenter?.get() ?: return@launch
      val response = filteringSubCategory.map {
        searchTemplateInCategory(coroutineContext, it, entity.searchKey)
      }.flatten()
      presenterCallback.searchDidEnd(response)
    }
  }

  /**
   * Collects the id arrays of all matched subcategories into one flat array; a null category list
   * gives an empty array, and so no results.
   */
  internal suspend fun createAllSubCategoryList(): Array<String> {
    val categoryList = CloudFileManager().fetchCategoryListAsync(true).await() ?: return emptyArray()
    return categoryList
            .extractSubcategoryList(TemplateCategory.values())
        .map { it.categoryIdArray }
        .toTypedArray()
        .flatten()
        .toTypedArray()
  }

  /**
   * Matches file names case-insensitively with .lbx removed, so the key "cab" matches
   * "Cable_A.lbx"; files with no template info are dropped.
   */
  internal suspend fun searchTemplateInCategory(coroutineContext: CoroutineContext, categoryId: String, searchKey: String): List<TemplateContentEntity> {
    return withContext(coroutineContext) {
      val cloudFileManager = CloudFileManager()
      val categoryList = cloudFileManager.fetchCategoryListAsync().await()
      // If no directory exists for this category id, the result is an empty list rather than an
      // error.
      val directory = lbxFinder.rootDirectory.searchSubDirectories(categoryId, true).firstOrNull() ?: return@withContext listOf()
      val lbxFiles = directory.findLbxFiles(true)
          ?.filter {
            it.name.replace(".lbx", "").contains(searchKey, ignoreCase = true)
          } ?: return@withContext listOf()

      val templateInfoList = lbxFiles.map { CloudFileManager.searchTemplateInfo(it.name) }.filterNotNull()

      templateInfoList.map {
        val thumbnail = TemplateThumbnail(cloudFileManager.fetchThumbnailImageAsync(categoryId, it.displayName, it.contentId))
        val categoryData = categoryList?.find { category -> category.categoryId == categoryId }
                ?.categoryNameData
        // Missing category names become empty strings, and a release date that fails to parse
        // becomes null instead of failing the search.
        return@map TemplateContentEntity(
                it.displayName,
                categoryData?.categoryName ?: "",
                categoryData?.subCategoryName ?: "",
                categoryId,
                it.contentId,
                thumbnail,
                runCatching { CloudFileManager.dateFormatter.parse(it.releaseDate) }.getOrNull()
        )
      }
    }
  }

  /**
   * The file name must equal the title plus .lbx exactly; if either lookup fails, the presenter
   * gets no callback.
   */
  override fun fetchTemplate(entity: TemplateContentEntity) {
    val templateDirectory = lbxFinder.rootDirectory.searchSubDirectories(entity.subCategoryId, true)?.firstOrNull() ?: return
    val templateFile = templateDirectory.findLbxFiles(true)?.firstOrNull { it.name == "${entity.title}.lbx" } ?: return

    presenter?.get()?.templateDidFetch(templateFile, TemplateCategoryData(entity.categoryName, entity.subCategoryName))
  }
}
