package com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel

/**
 * 対象フォルダ種別
 */
enum class FolderType {
    // My Label(ライブラリ直下)
    MainFolder,

    // フォルダ内
    SubFolder
}
