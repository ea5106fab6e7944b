/*
 * Describes one custom form definition file by its URI and file name, built from a local File,
 * from a content URI whose name comes from originalFileName, or as one of two bundled raw
 * resources. Its content is read through CustomFormManager, checked with validate and parsed into
 * CustomForm objects, and both the validity and the parsed result are cached per instance. The
 * enabled flag lives in a preferences map keyed by file name. Copying and deleting use a file of
 * the same name inside a given directory, guarded by fileIn against names that resolve outside it.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.customform

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.originalFileName
import com.obvovan.ptouch.mobilecablelabeltool2.extension.resourceUri
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * カスタムフォーム定義情報
 *
 * @property uri カスタムフォーム定義ファイルのURI
 * @property fileName カスタムフォーム定義ファイルのファイル名
 */
data class CustomFormFile(
    val uri: Uri,
    val fileName: String
): Parcelable{
    /**
     * コンストラクタ
     *
     * @param file カスタムフォーム定義ファイル
     */
    constructor(file: File): this(
        uri = Uri.fromFile(file),
        fileName = file.name
    )

    /**
     * コンストラクタ
     *
     * @param fileUri カスタムフォーム定義ファイルのURI
     */
    constructor(fileUri: Uri): this(
        uri = fileUri,
        fileName = fileUri.originalFileName(BrApplication.instance)
    )

    /**
     * defaultCustomFormList is built when the companion is first used, so BrApplication.instance
     * must already be set by then.
     */
    companion object {
        //region プロパティ
        // 固定のカスタムフォーム定義
        val defaultCustomFormList: List<CustomFormFile> = listOf(
            CustomFormFile(
                uri = BrApplication.instance.resourceUri(R.raw.tia_permanent_from_to),
                fileName = "TIA Permanent From-To.json"
            ),
            CustomFormFile(
                uri = BrApplication.instance.resourceUri(R.raw.tia_patch_cords),
                fileName = "TIA Patch Cords.json"
            )
        )
        //endregion

        //region その他
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<CustomFormFile> = object: Parcelable.Creator<CustomFormFile> {
            override fun createFromParcel(parcel: Parcel): CustomFormFile {
                // Reads the URI first and then the name, the same order writeToParcel writes them;
                // the !! below throws if either comes back null.
                val uri = parcel.readParcelable<Uri>(CustomFormFile::class.java.classLoader)
                val fileName = parcel.readString()
                return CustomFormFile(
                    uri = uri!!,
                    fileName = fileName!!
                )
            }

            override fun newArray(size: Int): Array<CustomFormFile?> { return arrayOfNulls(size) }
        }
        //endregion
    }

    /**
     * Validation runs once on first access, so later changes to the underlying content are not
     * seen by this instance.
     */
    val isValid: Boolean by lazy{
        CustomFormManager.validate(this)
    }

    /**
     * Yields null when readFile returns null or validate rejects the text; otherwise it is the
     * parsed list, cached after first access.
     */
    val customFormList: List<CustomForm>? by lazy{
        readFile()?.let {
            if (CustomFormManager.validate(it)){
                CustomForm.readCustomFormJson(it)
            }else{
                null
            }
        }
    }

    val displayName: String
        get() {
            // Every ".json" is removed, not only a trailing one; e.g. "TIA Patch Cords.json" gives
            // "TIA Patch Cords".
            return fileName.replace(".json", "")
        }

    val isReadOnly: Boolean
        get(){
            // Matching is by URI, so only the two bundled forms count as read-only and delete
            // refuses them.
            return defaultCustomFormList.any{ it.uri == this.uri }
        }

    var isActive: Boolean
        get(){
            // A file with no entry in the map counts as active.
            return AppPreferences.AppInfo.CustomFormEnableMap.value[fileName]?:true
        }
        set(value){
            // The whole map is read, changed and assigned back; the assignment is what stores the
            // new flag.
            val map = AppPreferences.AppInfo.CustomFormEnableMap.value
            map[fileName] = value
            AppPreferences.AppInfo.CustomFormEnableMap.value = map
        }

    /**
     * カスタムフォーム定義ファイルの読み取り
     */
    fun readFile(): String? {
        return CustomFormManager.readFile(uri)
    }

    fun delete(): Boolean{
        // Bundled forms return false without touching any directory.
        return if(isReadOnly){
            false
        }else{
            runCatching {
                // A file that does not exist counts as success; an invalid name or a failed delete
                // is caught and gives false.
                val file = fileIn(customFormDirectory)
                if(file.exists() && !file.delete()) {
                    throw IOException("Could not delete file: $fileName")
                }
            }.isSuccess
        }
    }

    /**
     * 指定したディレクトリにカスタムフォーム定義ファイルをコピーする
     * （同名ファイルは上書きコピーする）
     * @param destDir コピー先のディレクトリ
     */
    fun copyTo(destDir: File): File?{
        // Any exception from the path check, directory creation or stream copy makes the result
        // null.
        return runCatching {
            val destFile = fileIn(destDir)
            // The directory is created before the output stream is opened so the file can be made;
            // an existing file of the same name is truncated and overwritten.
            destDir.mkdirs()
            // If openInputStream returns null, nothing is copied and the empty destination file is
            // still returned.
            FileOutputStream(destFile).use { fileOut ->
                BrApplication.instance.contentResolver.openInputStream(this.uri).use { streamIn ->
                    streamIn?.copyTo(fileOut)
                }
            }
            destFile
        }.getOrNull()
    }

    /**
     * 指定したディレクトリ直下のカスタムフォーム定義ファイルを取得する
     * @param dir ディレクトリ
     */
    private fun fileIn(dir: File): File {
        val file = File(dir, fileName)
        // Canonical paths resolve "..", and the trailing separator stops a sibling such as /forms2
        // from matching /forms; e.g. "../x.json" in /data/forms becomes /data/x.json, fails the
        // check and throws.
        val basePath = dir.canonicalPath.trimEnd(File.separatorChar) + File.separator
        if (!file.canonicalPath.startsWith(basePath)) {
            throw IOException("Invalid file name: $fileName")
        }
        return file
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Must write in the same order that CREATOR.createFromParcel reads.
        parcel.writeParcelable(uri, flags)
        parcel.writeString(fileName)
    }
}
