/*
 * Keeps a local cache of cloud templates and their categories, contents and thumbnails. Each fetch
 * runs as a coroutine in this scope: it first finds or creates the category directory under the
 * app-specific root, then hands the work to a synchronizer. If no directory can be had, the fetch
 * returns an empty or null result and the synchronizer is never called. The Room database and the
 * preference-based check dates live in the companion, so every instance shares them.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.template.network

import androidx.room.Room
import com.obvovan.ptouch.escloud.EsCloudConnection
import com.obvovan.ptouch.lbxfinder.Directory
import com.obvovan.ptouch.lbxfinder.LbxFile
import com.obvovan.ptouch.lbxfinder.LbxFinder
import com.obvovan.ptouch.lbxfinder.LbxFinderException
import com.obvovan.ptouch.lbxfinder.LbxFinderRootDirectoryType
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.Storage
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.database.EsCloudTemplateInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.database.TemplateDatabase
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async

/**
 * With the default context, every async job runs on the IO dispatcher under one parent Job, so
 * cancelling that Job cancels all fetches started by this instance.
 */
class CloudFileManager(override val coroutineContext: CoroutineContext = Dispatchers.IO + Job(),
                       val defaultContentType: ContentType = ContentType.Template,
                       val defaultPaperType: PaperType= PaperType.Label) : CoroutineScope {

    companion object {
        /**
         * The getter builds a new formatter on each access, because SimpleDateFormat is not
         * thread-safe and callers may run on several IO threads at once; it formats as an
         * eight-digit year, month and day string.
         */
        val dateFormatter: SimpleDateFormat
            get() = SimpleDateFormat("yyyyMMdd", Locale.US)

        /**
         * The database is built once, when the companion is first used. Registering migration1To2
         * lets Room upgrade an existing version 1 database instead of failing to open it.
         */
        val localDatabase: TemplateDatabase = Room.databaseBuilder(
            BrApplication.instance,
            TemplateDatabase::class.java, "template_database"
        ).addMigrations(
            TemplateDatabase.migration1To2
        ).build()

        suspend fun searchTemplateInfo(fileName: String) = localDatabase.esCloudTemplateInfoDao().findByFileName(fileName)

        fun resetCategoryCheckDate() {
            AppPreferences.Template.CategoryCheckDate.removeValue()
        }

        /**
         * This also clears the category check date. Then, for each id, it clears the content check
         * date and the stored content list. An empty array clears only the category date.
         */
        fun resetContentsCheckDate(subCategoryIds: Array<String>) {
            AppPreferences.Template.CategoryCheckDate.removeValue()
            subCategoryIds.forEach { categoryId ->
                AppPreferences.Template.ContentCheckDate(categoryId).removeValue()
                AppPreferences.Template.ContentList(categoryId).removeValue()
            }
        }

        fun resetAllContentsCache() {
            AppPreferences.Template.resetAllContentsCache()
        }
    }

    // Root directory data manager of CLT
    private val lbxFinder = LbxFinder(BrApplication.instance, LbxFinderRootDirectoryType.AppSpecific)

    init {
        EsCloudConnection.appName = "Pro Label Tool 1.0"
    }

    // Content type of category to request API to EsCloud server
    enum class ContentType(val value: String) {
        Template("template"),
        CableLabelTemplate("cableLabelTemplate");
    }

    // CLT files directory structure: content type -> paper type -> category ID
    enum class PaperType(val value: String) {
        Label("label"),
        Roll("roll");
    }

    // Fetch category list query to EsCloud server
    fun fetchCategoryListAsync(needsCleanDirectory: Boolean = false,
                               contentType: ContentType = defaultContentType,
                               paperType: PaperType = defaultPaperType) = async {
        // A new synchronizer is created on each call. It works from the root directory, not a
        // category directory, so no directory preparation happens here.
        CategorySynchronizer().fetchCategoryList(lbxFinder.rootDirectory, contentType, paperType, needsCleanDirectory)
    }

    // Fetch content list query to EsCloud server
    fun fetchContentListAsync(categoryId: String,
                              langId: String,
                              contentType: ContentType = defaultContentType,
                              paperType: PaperType = defaultPaperType) = async {
        // If the category directory cannot be found or created, the deferred yields an empty list
        // and the server is not queried.
        prepareCategoryDirectory(categoryId, contentType, paperType)?.run {
            ContentsSynchronizer().fetchContentList(contentType, paperType, categoryId, langId)
        } ?: run {
            emptyList<EsCloudTemplateInfo>()
        }
    }

    // ---------- Fetch template file query ----------
    data class FetchTemplateResult(val lbxFile:LbxFile?, val hasUpdate:Boolean)
    /**
     * This overload looks up the stored info by content id. An unknown id yields
     * FetchTemplateResult(null, false). Otherwise it awaits the other overload inside its own
     * async, so a full-storage exception surfaces through this deferred.
     */
    fun fetchTemplateFileAsync(contentId: String, categoryId: String) = async {
        localDatabase.esCloudTemplateInfoDao().findByContentId(contentId)?.run {
            fetchTemplateFileAsync(this, categoryId).await()
        } ?: FetchTemplateResult(null, false)
    }

    /**
     * The storage check runs when the method is called, before any coroutine starts. So
     * SDCardIsFull is thrown straight to the caller, not from await.
     */
    @Throws(CloudFileManagerException::class)
    fun fetchTemplateFileAsync(info: EsCloudTemplateInfo,
                               categoryId: String,
                               contentType: ContentType = defaultContentType,
                               paperType: PaperType = defaultPaperType) = if (Storage.isSdCardFull()) {
        throw CloudFileManagerException.SDCardIsFull
    } else async {
        prepareCategoryDirectory(categoryId, contentType, paperType)?.run {
            TemplateFileSynchronizer().fetchTemplateFile(info, this)
        } ?: run {
            FetchTemplateResult(null, false)
        }
    }

    fun fetchThumbnailImageAsync(categoryId: String,
                                 name: String,
                                 contentId: String,
                                 contentType: ContentType = defaultContentType,
                                 paperType: PaperType = defaultPaperType) = async {
        // If there is no directory, the deferred completes with null instead of a thumbnail.
        prepareCategoryDirectory(categoryId, contentType, paperType)?.run {
            TemplateFileSynchronizer().fetchThumbnailImage(this, name, contentId)
        }
    }

    fun prepareCategoryDirectory(categoryId: String,
                                 contentType: ContentType = defaultContentType,
                                 paperType: PaperType = defaultPaperType): Directory? {
        // It first searches the root for a subdirectory named categoryId and takes the first
        // match. It creates the folder path only when no match exists.
        return getCategoryDirectory(categoryId) ?: run {
            createCategoryFolder(contentType, paperType, categoryId)
        }
    }

    private fun getCategoryDirectory(categoryId: String): Directory? {
        return lbxFinder.rootDirectory.searchSubDirectories(categoryId, true).firstOrNull()
    }

    private fun createCategoryFolder(contentType: ContentType, paperType: PaperType, categoryId: String): Directory? {
        var categoryDirectory: Directory? = null

        // When storage is full, no creation is tried and the method returns null.
        if (!Storage.isSdCardFull()) {
            try {
                // The path is nested as content type, then paper type, then category, for example
                // template/label/<categoryId>.
                categoryDirectory = lbxFinder.rootDirectory
                    .createDirectory(contentType.value)
                    .createDirectory(paperType.value)
                    .createDirectory(categoryId)
            } catch (e: LbxFinderException) {
                // A failed creation leaves the result null
            }
        }
        return categoryDirectory
    }

    /**
     * Because the class is sealed, callers can handle every failure case in an exhaustive when.
     */
    sealed class CloudFileManagerException : Exception() {
        object SDCardIsFull : CloudFileManagerException()
    }
}
