package com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel

import com.obvovan.ptouch.lbxfinder.FileSortKey
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.SavedFilesType

/**
 * LBXファイル検索条件
 */
data class LbxFindConditions(
    val savedType: SavedFilesType,
    val sortKey: FileSortKey,
    val orderType: LbxFileListOrderType,
    var searchKey: String
)
