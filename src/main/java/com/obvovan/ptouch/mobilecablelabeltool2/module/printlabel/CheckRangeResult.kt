/*
 * Result of checking a range entry: valid, badly formatted, or out of range.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel

enum class CheckRangeResult {
    /**
     * 正しいフォーマット・範囲をセットしている状態
     */
    OK,

    /**
     * 認識フォーマットが間違っている状態
     */
    IncorrectFormat,

    /**
     * 印刷範囲が間違っている状態
     */
    IncorrectRange
}
