/*
 * One row per object: its text, chosen field and record offset, plus the selectable choices.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.mergefield

data class MergeFieldEntity(
        val objectText: String?,
        // データベース名
        var selectedFieldName: String,
        // 差込み番号
        var selectedOffset: Int,
        val fieldNameList: List<String>,
        val offsetList: List<Int>
)
