// Stand-in for the template cloud client com.obvovan.ptouch.escloud.EsCloudConnection (its server
// can't be had). It serves a catalogue from a local folder: the system property escloud.catalogue,
// or else stubs/escloud/catalogue under the working directory (the project root).
package com.obvovan.ptouch.escloud

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * catalogue.json holds {"categories": [{id, name, displayName, releaseDate, contents: [{id,
 * displayName, version, releaseDate, contentType, paperType, languages: [...]}]}]}; dates are
 * "yyyy-MM-dd". Each content has <id>.lbx and <id>.png next to it. The catalogue is read on every
 * call; one that can't be read makes the list calls return null, as a failed request would.
 */
class EsCloudConnection {

    class CategoryInfo(
        val categoryId: String,
        val categoryName: String,
        val displayName: String,
        val contentReleaseDate: Date?
    )

    class ContentInfo(
        val contentId: String,
        val displayName: String,
        val version: String,
        val releaseDate: Date
    )

    class ContentResult(val success: Boolean)

    companion object {
        const val CATALOGUE_PROPERTY = "escloud.catalogue"

        /** Kept only; the local catalogue doesn't ask who calls. */
        var appName: String = ""

        /** Kept only; the lists never carry thumbnails, getThumbnail fetches them. */
        var isCategoryOrContentsListWithThumnail: Boolean = false

        val catalogueDirectory: File
            get() = System.getProperty(CATALOGUE_PROPERTY)?.let { File(it) }
                ?: File(System.getProperty("user.dir"), "stubs/escloud/catalogue")
    }

    private class Content(
        val info: ContentInfo,
        val contentType: String,
        val paperType: String,
        val languages: List<String>
    )

    private class Category(val info: CategoryInfo, val contents: List<Content>)

    /** Categories holding at least one content of this type, language and paper. */
    fun getCategoryList(context: Context?, contentType: String, lang: String, paperType: String): Array<CategoryInfo>? {
        val categories = readCatalogue() ?: return null
        return categories
            .filter { category -> category.contents.any { matches(it, contentType, lang, paperType) } }
            .map { it.info }
            .toTypedArray()
    }

    /**
     * The category's contents of this type, language and paper; null for an unknown category. The
     * two other strings (the app passes "") are ignored.
     */
    fun getContentList(
        context: Context?,
        categoryId: String,
        contentType: String,
        lang: String,
        unused1: String?,
        paperType: String,
        unused2: String?
    ): Array<ContentInfo>? {
        val category = readCatalogue()?.find { it.info.categoryId == categoryId } ?: return null
        return category.contents
            .filter { matches(it, contentType, lang, paperType) }
            .map { it.info }
            .toTypedArray()
    }

    /** Copies the content's template file to path; fails for an unknown id or a failed copy. */
    fun getContent(contentId: String, path: String): ContentResult {
        if (findContent(contentId) == null) {
            return ContentResult(false)
        }
        val success = runCatching {
            File(catalogueDirectory, "$contentId.lbx").copyTo(File(path), overwrite = true)
        }.isSuccess
        return ContentResult(success)
    }

    /** The content's thumbnail, or null for an unknown id or a missing image. */
    fun getThumbnail(context: Context?, contentId: String): Bitmap? {
        if (findContent(contentId) == null) {
            return null
        }
        val bytes = runCatching { File(catalogueDirectory, "$contentId.png").readBytes() }.getOrNull() ?: return null
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    private fun findContent(contentId: String): Content? =
        readCatalogue()?.flatMap { it.contents }?.find { it.info.contentId == contentId }

    private fun matches(content: Content, contentType: String, lang: String, paperType: String) =
        content.contentType == contentType && content.paperType == paperType && lang in content.languages

    private fun readCatalogue(): List<Category>? = runCatching {
        val root = JSONObject(File(catalogueDirectory, "catalogue.json").readText())
        root.getJSONArray("categories").objects().map { category ->
            val info = CategoryInfo(
                category.getString("id"),
                category.getString("name"),
                category.getString("displayName"),
                category.optString("releaseDate").takeIf { it.isNotEmpty() }?.let { parseDate(it) }
            )
            val contents = category.getJSONArray("contents").objects().map { content ->
                Content(
                    ContentInfo(
                        content.getString("id"),
                        content.getString("displayName"),
                        content.getString("version"),
                        parseDate(content.getString("releaseDate"))
                    ),
                    content.getString("contentType"),
                    content.getString("paperType"),
                    content.getJSONArray("languages").strings()
                )
            }
            Category(info, contents)
        }
    }.getOrNull()

    private fun parseDate(text: String): Date =
        SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { isLenient = false }.parse(text)!!

    private fun JSONArray.objects(): List<JSONObject> = (0 until length()).map { getJSONObject(it) }

    private fun JSONArray.strings(): List<String> = (0 until length()).map { getString(it) }
}
