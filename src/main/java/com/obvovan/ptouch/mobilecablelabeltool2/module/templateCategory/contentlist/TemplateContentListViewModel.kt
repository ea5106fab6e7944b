package com.obvovan.ptouch.mobilecablelabeltool2.module.templateCategory.contentlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * テンプレートファイル一覧情報のViewModelクラス
 */
internal class TemplateContentListViewModel : ViewModel() {
    /** テンプレートファイル一覧 */
    val templateList = MutableLiveData<List<TemplateContentEntity>>()
}
