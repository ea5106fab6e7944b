/*
 * Closed set of sources a label file can be opened from. Template and CableWizard carry the names
 * that identify what to open, while the other cases carry no data.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

sealed class LbxOpenType {
    /**
     * 新規ラベルファイル
     */
    object New : LbxOpenType()

    /**
     * 保存されたラベルファイル
     */
    object SavedLabel : LbxOpenType()

    /**
     * 印字LOG
     */
    object PrintLog : LbxOpenType()

    /**
     * 共有
     */
    object Shared : LbxOpenType()

    /**
     * テンプレート
     */
    data class Template(
        /**
         * 項目カテゴリ名
         */
        val contentCategory: String,
        /**
         * 項目名
         */
        val contentName: String,
    ) : LbxOpenType()

    object Zip : LbxOpenType()

    /**
     * ケーブルウィザード
     */
    data class CableWizard(
        /**
         * カテゴリ名
         */
        val categoryName: String,
    ) : LbxOpenType()
}
