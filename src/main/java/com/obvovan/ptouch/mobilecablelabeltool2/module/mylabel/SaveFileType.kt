/*
 * Lists the two save formats: a single lbx file or a folder.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel

/**
 * ファイル保存形式（二種類）
 */
enum class SaveFileType{
    LbxFile,
    LbxFolder
}
