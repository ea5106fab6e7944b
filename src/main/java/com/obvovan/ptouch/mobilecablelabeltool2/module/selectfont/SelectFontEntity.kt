/*
 * Holds one row of a font-selection list: display name, file path, PostScript name, selection flag
 * and an optional system-default flag. Its companion reads a UTF-8 JSON raw resource of entries,
 * each with a PostScript name and a list of locale tags, and parses it with Gson. Two functions
 * filter those entries against the device's default locale and return only the PostScript names.
 * Each call re-reads and re-parses the resource; nothing is cached.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectfont

import android.content.res.Resources
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.google.gson.Gson
import java.io.InputStreamReader
import java.util.Locale

data class SelectFontEntity(
        val fontName: String,
        val filePath: String,
        val postscriptName: String,
        val isSelected: Boolean,
        val isDefaultSystemFont: Boolean = false
) {
    companion object {
        private data class AppFontInfo(
                val fontPostscriptName: String,
                val locale: List<String>
        )

        private fun readFontInfoJson(resources: Resources, resId: Int): List<AppFontInfo> {
            val text = StringBuilder()
            /**
             * forEachLine closes the reader after the last line, and the lines are joined with no
             * separators before parsing.
             */
            InputStreamReader(resources.openRawResource(resId), Charsets.UTF_8).buffered().forEachLine {
                text.append(it)
            }
            /**
             * Resolves to the reified extension, so Gson receives the full List<AppFontInfo> type
             * rather than a raw list.
             */
            return Gson().fromJson(text.toString())
        }

        /**
         * get the current locale language font postscript name
         * string list
         *
         * @param resources The resource set.
         * @return FontPostscriptName string list.
         */
        fun currentLocaleFontPostscriptNameList(resources: Resources): List<String> {
            // filter and map keep the JSON's entry order, so callers get names in file order.
            return readFontInfoJson(resources, R.raw.font_postname_order)
                    .filter {
                        // Example: with default locale zh_CN and no script, entries tagged [],
                        // ["zh"], ["zh-"] or ["zh-CN"] pass.
                        it.locale.isEmpty()
                                || it.locale.contains(Locale.getDefault().language)
                                || it.locale.contains(
                                "${Locale.getDefault().language}-${Locale.getDefault().script}"
                        )
                                || it.locale.contains(
                                "${Locale.getDefault().language}-${Locale.getDefault().country}"
                        )
                    }
                    .map {
                        it.fontPostscriptName
                    }
        }

        /**
         * get the current locale language disable font postscript name
         * string list
         *
         * @param resources The resource set.
         * @return FontPostscriptName string list.
         */
        fun currentLocaleDisableFontPostscriptNameList(resources: Resources): List<String> {
            return readFontInfoJson(resources, R.raw.font_postname_order)
                    .filter {
                        // Entries with an empty locale list are never returned here. Only the bare
                        // language is checked, so an entry tagged only ["zh-TW"] is returned under
                        // language "zh".
                        !it.locale.isEmpty() && !it.locale.contains(Locale.getDefault().language)
                    }
                    .map {
                        it.fontPostscriptName
                    }
        }
    }
}
