package com.obvovan.ptouch.mobilecablelabeltool2.extension

/**
 * whenを式として使用する場合に，すべての分岐を処理するための拡張プロパティ．
 */
val <T> T.exhaustive: T
    get() = this
