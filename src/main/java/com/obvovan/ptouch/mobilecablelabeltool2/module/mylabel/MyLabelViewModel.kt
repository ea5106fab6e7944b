/*
 * Holds the state of a label list screen that switches between saved labels and print logs. The
 * getters of saveFolderType, myLabelDataSource and myLabelSaveFilesTypeDatasource choose the
 * LiveData for currentSavedFilesType each time they are read, so that type must be set before
 * reading them. The filter functions keep entries by the shape of their path below the save
 * directory.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvovan.ptouch.lbxfinder.Directory
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.SavedFilesType
import java.io.File

class MyLabelViewModel : ViewModel() {

    var currentSelectionMode = MutableLiveData<MyLabelSelectMode>(MyLabelSelectMode.Normal)

    // 保存ファイルの種別（初期値は保存ラベル）
    var currentSavedFilesType : SavedFilesType = SavedFilesType.SavedLabel

    // 保存ファイルとログファイルフォルダタイプを 分別して使う
    var currentFolderType = Pair(MutableLiveData(FolderType.MainFolder), MutableLiveData(FolderType.MainFolder))

    var currentFolderName : String = ""

    // 保存ラベルの一覧
    var savedLbxFileList: MutableLiveData<List<MyLabelEntity>> = MutableLiveData()

    // 印刷ログの一覧
    var printLogLbxFile: MutableLiveData<List<MyLabelEntity>> = MutableLiveData()


    // 現在の保存ファイル種別に応じたフォルダタイプ
    var saveFolderType: MutableLiveData<FolderType>
        get() = when (currentSavedFilesType) {
            // The first element of the pair serves saved labels and the second serves print logs.
            SavedFilesType.SavedLabel -> currentFolderType.first
            SavedFilesType.PrintLog -> currentFolderType.second
        }
        set(value) {
            // Only the value of the given LiveData is copied, and the held objects stay the same.
            // postValue delivers later on the main thread, so a read right after the set can still
            // see the old value.
            when(currentSavedFilesType) {
                SavedFilesType.SavedLabel -> {
                    currentFolderType.first.postValue(value.value)
                }
                SavedFilesType.PrintLog -> {
                    currentFolderType.second.postValue(value.value)
                }
            }
        }

    val myLabelDataSource: MutableLiveData<List<MyLabelEntity>>
        get() = when (currentSavedFilesType) {
            // The list object itself is returned, so observers stay tied to the type that was
            // current when they attached.
            SavedFilesType.SavedLabel -> savedLbxFileList
            SavedFilesType.PrintLog -> printLogLbxFile
        }

    val myLabelSaveFilesTypeDatasource: MutableLiveData<FolderType>
        get() = saveFolderType

    //** MyLabel Log Files を選別するfun **/
    fun filterPrintLogFile(labelFiles: List<MyLabelEntity>?): List<MyLabelEntity> {
        // /でチェックするためにpath使う
        return labelFiles?.filter { entity ->
            val path = entity.folderPath?.path?.removePrefix(SavedFilesType.PrintLog.getSaveDirectory()?.path?.path + File.separator) ?: ""
            // After stripping, "a.lbx" gives -1 for both indexes and "F/a.lbx" gives 1 for both,
            // so both pass. "A/B/a.lbx" gives 1 and 3 and is dropped.
            val slashIndex = path.indexOfFirst { it == '/' }

            val lastSlashIndex = path.indexOfLast { it == '/' }

            // This suffix check is case sensitive, unlike the one in filterSubFolderFile.
            slashIndex == lastSlashIndex && path.endsWith(".lbx")
        }
            ?: emptyList()
    }

    //**myLabel メインフォルダーを選別するfun　**/
    fun filterMainFolderFile(labelFiles: List<MyLabelEntity>?): List<MyLabelEntity> {
        // /でチェックするためにpath使う
        var mainFolderLabelFile = labelFiles?.filter { entity ->
            val path = entity.folderPath?.path?.removePrefix( SavedFilesType.SavedLabel.getSaveDirectory()?.path?.path + File.separator ) ?: ""
            val slashIndex = path.indexOfFirst { it == '/' }

            val lastSlashIndex = path.indexOfLast { it == '/' }

            slashIndex == lastSlashIndex && path.endsWith(".lbx")
        }
            ?: emptyList()

        // lbxファイルを含まないフォルダのチェック
        var mainFolderEmptyDirectoryFilesList = labelFiles?.filter { entity ->
            val directories = entity.folderPath?.path?.let { File(it) }
            // An entity without an lbxFile yields an empty path and passes the slash test.
            val path = entity.lbxFile?.path?.path?.removePrefix( SavedFilesType.SavedLabel.getSaveDirectory()?.path?.path + File.separator ) ?: ""

            // Keeps entries whose folder has files but no .lbx file. listFiles is null for a path
            // that is not a readable directory, which rejects the entry.
            !path.contains("/") && directories != null &&
                directories.listFiles()?.isNotEmpty() == true &&
                directories.listFiles()?.map { it.name }?.none { it.endsWith(".lbx") } == true

        }?: emptyList()
        return mainFolderEmptyDirectoryFilesList + mainFolderLabelFile
    }


    //**myLabel サブフォルダーを選別するfun　**/
    fun filterSubFolderFile(labelFiles: List<MyLabelEntity>?, folderName:String): List<MyLabelEntity> {
        val folderPath = SavedFilesType.SavedLabel.getSaveDirectory()?.path?.path + File.separator + folderName
        val saveDirectory = Directory(uri = Uri.parse(folderPath))

        // Keeps lbx entries, in any letter case, that findLbxFiles(true) reports for the
        // sub-folder. That lookup runs once for each entry.
        var subFolderLabelFile = labelFiles?.filter {
            it.lbxFile?.path?.path?.endsWith(".lbx", true) == true
        }
            ?.filter { saveDirectory.findLbxFiles(true).contains(it.lbxFile) }
            ?: emptyList()

        // 中身のファイルが削除された場合にフォルダを削除する
        if(subFolderLabelFile.isEmpty()){
            // delete only removes an empty directory; on failure it returns false, which is
            // ignored here.
            File(folderPath).delete()
        }

        return subFolderLabelFile
    }


}
