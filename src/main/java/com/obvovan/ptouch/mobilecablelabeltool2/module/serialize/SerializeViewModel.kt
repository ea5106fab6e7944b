/*
 * Holds serialize-screen state that survives configuration changes: the text being serialized and
 * a cell position, both observable, plus a plain header name.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serialize

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.CellPosition

class SerializeViewModel : ViewModel() {
    /**
     * 目前正在處理的文字
     */
    val serializingText = MutableLiveData<String>()

    var position = MutableLiveData<CellPosition>()

    /**
     * header名稱
     */
    var headerName = ""
}
