package com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel

import java.io.Serializable

/** 検索用テキスト編集新画面からの戻値 **/
data class SearchTextEditResult(
    val text : String,
    val isCancel : Boolean
) : Serializable
