/*
 * Runs the home screen's background downloads. setup starts them only once the EULA has been
 * agreed, and it also flags the application to check whether a banner may be shown. The template
 * download runs in one coroutine: it fetches the category list, collects the subcategory IDs for
 * every TemplateCategory, then fetches each folder's content list and each template in turn.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.home

import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateCategory
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.network.CloudFileManager
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.network.FirmUpdater
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.network.extractSubcategoryList
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class HomeInteractor : HomeContracts.Interaction {
    override var presenter: WeakReference<HomeContracts.InteractionCallback>? = null

    override fun setup() {
        // If the EULA is not agreed, nothing is downloaded and the banner flag stays untouched.
        // Downloads then start only when the presenter calls them after agreement.
        if (!AppPreferences.AppInfo.isEulaAgreed()) {
            return
        }

        // テンプレートをダウンロードする
        downloadAllTemplate()

        // バナー表示可否のチェックを要求する
        BrApplication.instance.needsBannerAvailableCheck = true

        // ファームファイルをダウンロードする
        downloadFirmFile()
    }

    override fun downloadAllTemplate() {
        val cloudFileManager = CloudFileManager()
        cloudFileManager.launch {
            // The language code is read once, so every folder in this run uses the same code.
            val fetchedLanguageCode = AppPreferences.AppInfo.currentTemplateLangCode
            // A null category list ends the coroutine before any folder is fetched.
            val cloudFiles = cloudFileManager.fetchCategoryListAsync(needsCleanDirectory = true).await() ?: return@launch
            val defaultFolders = cloudFiles.extractSubcategoryList(TemplateCategory.values()).flatMap { it.categoryIdArray.toList() }

            defaultFolders.forEach { folderId ->
                val fileItems = cloudFileManager.fetchContentListAsync(categoryId = folderId, langId = fetchedLanguageCode).await()

                fileItems.forEach {
                    // 個々のテンプレート取得失敗は無視して続行する
                    try {
                        // Each await completes before the next fetch starts, so templates download
                        // one at a time.
                        cloudFileManager.fetchTemplateFileAsync(it, categoryId = folderId).await()
                    } catch (e: Throwable) {
                    }
                }
            }
        }

    }

    // ファームファイルをダウンロードする
    override fun downloadFirmFile() {
        FirmUpdater.start()
    }
}
