package com.obvovan.ptouch.mobilecablelabeltool2.module.template.network

import android.net.Uri
import com.obvovan.ptouch.escloud.EsCloudConnection
import com.obvovan.ptouch.lbxfinder.Directory
import com.obvovan.ptouch.lbxfinder.FileSortKey
import com.obvovan.ptouch.mobilecablelabeltool2.extension.diffBetween
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.NetworkConnection
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * Keeps the cached category list in preferences at most a day old and rebuilds the per-category
 * directories from the server's release dates.
 */
internal class CategorySynchronizer {

    private val esCloudConnection = EsCloudConnection()

    private fun getNeedCheckCategory(): Boolean {
        // Check First Acquisition
        if (AppPreferences.AppInfo.TemplateRegion.value == null && AppPreferences.AppInfo.isChangedDefaultRegion()) {
            return true
        }

        // date format parse
        val checkDate: Date? = try {
            CloudFileManager.dateFormatter.parse(AppPreferences.Template.CategoryCheckDate.value)
        } catch (e: Throwable) {
            null
        }
        // Get for the First Time
        if (checkDate==null){
            return true
        }
        // Get difference in days between previous acquisition and today
        val diff: Int = Calendar.getInstance().diffBetween(checkDate, Date())
        // Target for acquisition when one day has passed
        return diff >= 1
    }

    fun fetchCategoryList(
        rootDirectory: Directory,
        contentType: CloudFileManager.ContentType,
        paperType: CloudFileManager.PaperType,
        needsCleanDirectory: Boolean
    ): Array<EsCloudTemplateCategory>? {
        // Offline, the cache is returned even when it is stale or empty.
        if(!(getNeedCheckCategory() || AppPreferences.Template.CategoryList.value.isEmpty())|| (!NetworkConnection.isConnectedNetwork())) {
            // Return if connection is not available and cached.
            return AppPreferences.Template.CategoryList.value
        }
        // Cache and check date are cleared before the request, so a failed request leaves nothing
        // cached and the next call fetches again.
        AppPreferences.Template.CategoryList.value = emptyArray()
        AppPreferences.Template.CategoryCheckDate.removeValue()

        // Acquisition of Category List
        EsCloudConnection.isCategoryOrContentsListWithThumnail = false
        val lang = AppPreferences.AppInfo.currentTemplateLangCode
        val categoryArray = esCloudConnection.getCategoryList(null, contentType.value, lang, paperType.value)
            ?: return null

        // Convert objects for caching
        val categories = categoryArray.map { categoryInfo -> EsCloudTemplateCategory(categoryInfo.categoryId, categoryInfo.categoryName, categoryInfo.displayName) }.toTypedArray()
        AppPreferences.Template.CategoryList.value = categories

        // Delete the category folder.
        if (needsCleanDirectory) {
            // Returning here skips writing the check date, so the next call fetches again.
            val rootUrl = rootDirectory.path.path ?: return categories
            val categoryUrl = Uri.parse("$rootUrl/${contentType.value}/${paperType.value}")
            cleanCategoryDirectory(
                categoryArray,
                Directory(categoryUrl)
            )

            // The check date is only written back when the directory is cleaned; otherwise it
            // stays removed.
            AppPreferences.Template.CategoryCheckDate.value = CloudFileManager.dateFormatter.format(Date())
        }

        return categories
    }

//    From the subdirectories obtained, only those matching the existing category list are
//    extracted, and a directory whose server date is newer than its recorded date is deleted,
//    then the category directories are created again with a file holding the server side date.
    private fun cleanCategoryDirectory(
        categoryInfoArray: Array<EsCloudConnection.CategoryInfo>,
        paperTypeDirectory: Directory
    ) {
        for (categoryDirectory in paperTypeDirectory.findSubDirectories(FileSortKey.Name, false)) {
            // Directory matching the category ID from the category list retrieved from the server
            val categoryInfo = categoryInfoArray.firstOrNull { category ->
                category.categoryId == categoryDirectory.name
            } ?: continue

            // Date of the directory
            val categoryUrl = categoryDirectory.path.path ?: continue
            // Directories without a readable date file are kept.
            val categoryFileDate = getCategoryReleaseDate(categoryUrl) ?: continue
            // A directory is deleted only when the server date is later than the stored date.
            val categoryReleaseDate = categoryInfo.contentReleaseDate ?: continue
            // Do not delete if the directory date is the same or later
            if (categoryReleaseDate.after(categoryFileDate)) {
                // Delete category directory
                categoryDirectory.remove()

            }
        }

        // The first directory or path that fails ends the whole loop, so later categories get no
        // directory or date file.
        for (categoryInfo in categoryInfoArray) {
            val categoryDirectory = runCatching {
                paperTypeDirectory.createDirectory(categoryInfo.categoryId)
            }.getOrNull() ?: return
            // Generate a file with the date data of the category
            val directoryUrl = categoryDirectory.path.path ?: return
            createCategoryReleaseDateFile(categoryInfo, directoryUrl)
        }
    }

    /**
     * Returns null when the file is missing, empty, blank or not in "year-month-day" form.
     */
    private fun getCategoryReleaseDate(path: String): Date? {
        val file = File("$path/$CATEGORY_RELEASE_DATE")
        if (!file.exists()) {
            return null
        }

        return try {
            val line = FileReader(file).readLines().firstOrNull() ?: return null
            if (line.isBlank()) {
                return null
            }

            // Fewer than three parts throws on indexing and is caught as null.
            val dateElements = line.split(Regex("-")).dropLastWhile { it.isEmpty() }
            val year = Integer.parseInt(dateElements[0])
            val month = Integer.parseInt(dateElements[1])
            val day = Integer.parseInt(dateElements[2])
            val calendar = Calendar.getInstance()
            // Sets hour, minute and second to zero, but milliseconds keep the value from
            // getInstance(). The file holds the month from 1, Calendar counts it from 0.
            calendar[year, month - 1, day, 0, 0] = 0
            calendar.time
        } catch (e: Throwable) {
            null
        }
    }

    private fun createCategoryReleaseDateFile(
        categoryInfo: EsCloudConnection.CategoryInfo,
        path: String
    ) {
        // Without a server date no file is written, so the clean step never deletes that
        // directory.
        val contentReleaseDate = categoryInfo.contentReleaseDate ?: return
        val calendar = GregorianCalendar()
        calendar.time = contentReleaseDate

        val year = calendar[GregorianCalendar.YEAR]
        // Calendar months start at 0, so MONTH 0 is written as 1.
        val month = calendar[GregorianCalendar.MONTH] + 1
        val day = calendar[GregorianCalendar.DATE]

        // Write failures are ignored; the directory is then kept on later cleans.
        runCatching {
            BufferedWriter(FileWriter("$path/$CATEGORY_RELEASE_DATE")).use { writer ->
                writer.write("$year-$month-$day")
            }
        }
    }

    companion object {
        private const val CATEGORY_RELEASE_DATE = "category_release_date.txt"
    }
}
