/*
 * Pairs a My Label entry with the selection mode it is shown in.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel

data class MyLabelDiffEntity(
    val myLabelEntity: MyLabelEntity, // MyLabelエンティティ
    val selectMode: MyLabelSelectMode // MyLabel選択モード
)
