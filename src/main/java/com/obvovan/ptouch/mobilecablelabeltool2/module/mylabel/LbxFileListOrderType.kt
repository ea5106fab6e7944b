package com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel

/**
 * LBXファイル一覧 並び順
 */
enum class LbxFileListOrderType {
    // 昇順(A-Z)
    Ascending,

    // 降順(Z-A)
    Descending
}
