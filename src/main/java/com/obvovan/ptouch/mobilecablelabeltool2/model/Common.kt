/*
 * Holds shared JSON key names and status constants, org.json read helpers that turn missing keys,
 * bad indexes and type mismatches into null or a default, and an exporter that writes a data set's
 * cable IDs as CSV. The exporter creates an app-private CSV directory and a fixed subfolder inside
 * it. It then writes one header row and one quoted row per cable ID across all label sets. Both
 * the subfolder and file names go through projectToFilename, so a '/' in a name never turns into a
 * path separator.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

import android.content.Context
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets
import org.json.JSONArray
import org.json.JSONObject

class Common
{
    companion object
    {
        const val DIRECTORY_CSV = "CSV"
        const val CSV_FILE = "CSVFile"
        private const val SLASH_SUBSTITUTE = ((1).toChar())
        // CSV header columns, in the same order as the values each data row writes.
        private const val CABLE_ID = "Cable ID"
        private const val CABLE_MEDIA = "Cable Media"
        private const val CABLE_TYPE = "Cable Type"
        private const val UPDATED_AT = "Updated At"
        const val FILE_EXT_CSV = ".csv"
        const val JF_PROJECT_IDS = "project_ids"
        const val JF_PROJECT_NAME = "project_name"
        const val JF_DESCRIPTION = "description"
        const val JF_PROJECT_ID = "project_id"
        const val JF_CREATED_AT = "created_at"
        const val JF_UPDATE = "updated_at"
        const val JF_CREATED = "createdAt"
        const val JF_COUNT = "count"
        const val JF_NAME = "name"
        const val JF_ID = "id"
        const val JF_MEDIA = "media"
        const val JF_TYPE = "cable_type"
        const val JF_TOKEN = "remember_token"
        const val JF_ORGANIZATION = "organization"

        const val JA_ITEMS = "items"
        const val JA_LABEL_SETS = "label_sets"
        const val JA_TEST_INFO = "test_infos"
        const val JA_PERSONAE = "personas"

        const val NO_STATUS_CODE = 0
        const val ERROR_NO_PERSONAS = -1000
        const val ERROR_BAD_USERID_OR_TOKEN = -1001
        const val ERROR_NO_ORGANIZATIONS = -1002
        const val POP_BACK_FROM_IMPORT = 5
        const val POP_OUT_FROM_PROJECT_VIEW = 3
        const val POP_BACK_FROM_ORGANIZATION = 2
        const val SIGN_OUT_DATABASE = 3
        const val SIGN_OUT_PROJECT = 2

        fun getString(container : JSONObject,
                      name : String) : String?
        {
            return getString(container, name, null)
        }

        // Reads the value when the key holds one; a missing or null JSON value yields the default
        fun getString(container : JSONObject,
                      name : String,
                      defaultValue : String?) : String?
        {
            return if  (!container.isNull(name))
            {
                // isNull was false, so the key holds a value and optString returns it as text,
                // e.g. 12 becomes "12"; the default is only a fallback here.
                if (defaultValue != null)
                {
                    container.optString(name, defaultValue)
                }
                else
                {
                    container.optString(name)
                }
            }
            else
            {
                defaultValue
            }
        }

        // Returns null for a null array, an index out of range or a non-object element;
        // getJSONObject throws in the last two cases and runCatching absorbs it.
        fun getObject(container : JSONArray?, index : Int) : JSONObject?
        {
            kotlin.runCatching {
                return container?.getJSONObject(index)
            }.onFailure {
                return null
            }
            return null
        }

        fun getArray(container : JSONObject, name : String?) : JSONArray?
        {
            kotlin.runCatching {

                // A null name skips the lookup; a missing key or a non-array value makes
                // getJSONArray throw, which also ends in null.
                return if (name != null)
                {
                    container.getJSONArray(name)
                }
                else
                {
                    null
                }
            }.onFailure {
                return null
            }
            return null
        }

        // Writes every cable ID of the data set to a CSV file and returns its path, or null on failure
        fun writeCableIdCsvFile(filename: String, dataSet : DatabaseData): String?
        {
            // Wraps each value in double quotes and joins them with commas; a null value is
            // appended as the text null, e.g. quote("A1", null) gives "A1","null".
            fun quote(vararg args: String?) : String
            {
                val buffer = StringBuilder()
                args.forEach { s ->
                    buffer.append("\"").append(s).append("\",")
                }
                // Removes the trailing comma after the last value; with no values the buffer stays
                // empty.
                var length = buffer.length
                if (length > 0) {
                    length -= 1
                    buffer.deleteCharAt(length)
                }
                return buffer.toString()
            }

            // Closes the stream if present and hands back the given exception; a failing close
            // returns its own IOException instead, so a non-null result always means failure.
            fun closeStream(stream: Closeable?, exception: IOException?): IOException?
            {
                return runCatching {
                    stream?.close()
                    exception
                }.getOrElse {
                    IOException(it.message)
                }
            }

            val context = BrApplication.instance
            val csvDir: File = context.getDir(DIRECTORY_CSV, Context.MODE_PRIVATE)
            csvDir.mkdirs()
            // Every export uses the same subfolder; if mkdir fails, e.g. because a plain file
            // already has that name, nothing is written and null is returned.
            val projectDir = File(csvDir, Common.projectToFilename(Common.CSV_FILE))
            if (!projectDir.isDirectory)
            {
                if (!projectDir.mkdir())
                {
                    return null
                }
            }
            var header = quote(CABLE_ID, CABLE_MEDIA, CABLE_TYPE, UPDATED_AT)
            header += "\n"
            val labelSet: List<CableData>? = dataSet.labelSets
            // Without label sets no file is created and null is returned.
            if (labelSet != null)
            {
                val file = File(projectDir, projectToFilename(filename))
                var path: String? = file.path
                var stream: FileOutputStream? = null
                try
                {
                    stream = FileOutputStream(file)
                    stream.write(header.toByteArray(StandardCharsets.UTF_8))
                    // Each ID row repeats the set-level media, type and update time, e.g. label
                    // sets with 3 and 2 IDs give 5 rows after the header.
                    labelSet.forEach { cable: CableData ->
                        cable.cableIds.forEach {
                            val line = quote(it, dataSet.cableMedia, dataSet.cableType, dataSet.updatedAt) + "\n"
                            stream.write((line.toByteArray(StandardCharsets.UTF_8)))
                        }
                    }
                }
                catch (e : Throwable)
                {
                    // closeStream gets a non-null exception here, so dispose is never null and any
                    // open or write failure returns null.
                    var dispose : IOException? = closeStream(stream, IOException(e.message))
                    if (dispose != null)
                    {
                        path = null
                    }
                    return path
                }
                // A close failure after a complete write also returns null.
                if (closeStream(stream, null) != null)
                {
                    path = null
                }
                return path
            }
            return null
        }

        // Replaces '/' so the project name can be used as a file name
        fun projectToFilename(projectName : String) : String
        {
            return projectName.replace('/', SLASH_SUBSTITUTE)
        }
    }
}
