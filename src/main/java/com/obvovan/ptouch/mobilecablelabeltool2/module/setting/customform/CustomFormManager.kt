/*
 * Manages custom form JSON files in the app's customForm directory. It lists them with the
 * built-in defaults, validates text against a bundled JSON Schema, imports from a content URI and
 * saves under checked names. Import hands the text to saveCustomForm with force set, so a
 * same-named user file is overwritten.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.customform

import android.net.Uri
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.networknt.schema.JsonSchema
import com.networknt.schema.JsonSchemaFactory
import com.networknt.schema.SpecVersion
import java.io.File

object CustomFormManager {

    /**
     * Each outcome carries a string resource id for its user message; Success has no message and
     * passes 0.
     */
    sealed class SaveResult(val message: Int) {
        object UnknownError : SaveResult(R.string.e1104_custom_form_invaid)
        object JSONFormatError : SaveResult(R.string.e1104_custom_form_invaid)
        object EmptyNameError : SaveResult(R.string.e1001_save_same_name)
        object DuplicatedNameError : SaveResult(R.string.e1001_save_same_name)
        data class Success(val fileUri: Uri, val isOverwrite: Boolean) : SaveResult(0)
    }

    private val objectMapper = ObjectMapper()
    /**
     * Loaded once on first use from the raw resource; any failure leaves it null, and then every
     * validate(text) call returns false.
     */
    private val schema: JsonSchema? by lazy {
        runCatching {
            val schemaUri = Uri.parse("android.resource://${BrApplication.instance.packageName}/${R.raw.custom_form_schema}")
            val schemaString = readFile(schemaUri)
            JsonSchemaFactory.getInstance(SpecVersion.VersionFlag.V7).getSchema(schemaString)
        }.getOrNull()
    }

    /**
     * Returns null when the resolver gives no stream; lines are appended with no separator, so
     * line breaks are dropped.
     */
    fun readFile(uri: Uri): String? {
        return BrApplication.instance.contentResolver.openInputStream(uri)?.bufferedReader()?.useLines { lines ->
            lines.fold(StringBuilder()) { builder, it ->
                builder.append(it)
            }.toString()
        }
    }

    fun getSortedCustomFormFileList() = getCustomFormFileList().sortedBy { it.fileName }

    /**
     * A missing directory makes listFiles return null, leaving only the defaults; user .json files
     * come first, defaults after.
     */
    fun getCustomFormFileList(): List<CustomFormFile> = customFormDirectory.listFiles()
        ?.filter { it.path.endsWith(".json") }?.map { CustomFormFile(it) }
        .orEmpty() + CustomFormFile.defaultCustomFormList

    fun validate(file: CustomFormFile): Boolean = file.readFile()?.let(this::validate) ?: false

    /**
     * Passes only if Gson parses the text as a list of CustomForm, Jackson reads it as a tree and
     * the schema reports no errors; any exception yields false.
     */
    fun validate(text: String): Boolean {
        return runCatching {
            //gsonに対応したモデルを使う場合、itemTypeが正しくない場合でもformatエラーにならないためobjectMapperを使う
            Gson().fromJson<List<CustomForm>>(text, object : TypeToken<List<CustomForm>>() {}.type) ?: return false
            val json = objectMapper.readTree(text) ?: return false
            schema?.validate(json)?.isEmpty() ?: return false
        }.getOrElse { false }
    }

    fun cleanPreferences() {
        val enableMap = AppPreferences.AppInfo.CustomFormEnableMap.value
        val customFormFileList = getCustomFormFileList()
        // Drop entries whose custom form file no longer exists
        enableMap.entries
            .filter { entry -> customFormFileList.none { it.fileName == entry.key } }
            .map { it.key }
            .forEach { enableMap.remove(it) }
        AppPreferences.AppInfo.CustomFormEnableMap.value = enableMap
    }

    fun importCustomForm(customFormFile: CustomFormFile): SaveResult {
        val inputStream = BrApplication.instance.contentResolver.openInputStream(customFormFile.uri)
            ?: return SaveResult.UnknownError
        // Unlike readFile, keeps line breaks by joining lines with newlines.
        val customFormString = inputStream.bufferedReader().use { it.readLines().joinToString("\n") }
        return saveCustomForm(customFormString, customFormFile.fileName, true)
    }

    /**
     * Checks run in this order: schema validity, empty name, directory containment, clash with a
     * default name, then an existing file unless force is set.
     */
    fun saveCustomForm(text: String, name: String, force: Boolean): SaveResult {
        val fileNameAddExtension = if (name.endsWith(".json")) name else "$name.json"
        val file = File(customFormDirectory, fileNameAddExtension)
        if (!validate(text)) {
            return SaveResult.JSONFormatError
        }
        if (name.isEmpty()) {
            return SaveResult.EmptyNameError
        }
        // Canonical paths resolve segments such as "..", so a name like "../x" ends up outside the
        // base directory and is rejected.
        if (!isInsideCustomFormDirectory(file)) {
            return SaveResult.UnknownError
        }
        if (CustomFormFile.defaultCustomFormList.any { it.fileName == fileNameAddExtension }) {
            return SaveResult.DuplicatedNameError
        }
        if (!force && file.exists()) {
            return SaveResult.DuplicatedNameError
        }
        // Read before writing, since afterwards the file always exists.
        val isOverwrite = file.exists()
        val writeResult = runCatching {
            customFormDirectory.mkdirs()
            file.bufferedWriter().use { it.write(text) } // 上書き保存
        }
        if (writeResult.exceptionOrNull() != null) {
            return SaveResult.UnknownError
        }
        return SaveResult.Success(Uri.fromFile(file), isOverwrite)
    }

    private fun isInsideCustomFormDirectory(file: File): Boolean = runCatching {
        val basePath = customFormDirectory.canonicalPath
        file.canonicalPath.startsWith(basePath + File.separator)
    }.getOrDefault(false)
}
