/*
 * Holds the search screen's result list as observable LiveData, plus the current search entity,
 * which stays null until assigned.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.searchTemplate

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvovan.ptouch.mobilecablelabeltool2.module.templateCategory.contentlist.TemplateContentEntity

class SearchTemplateViewModel : ViewModel() {

    val templateList = MutableLiveData<List<TemplateContentEntity>>()

    var searchTemplateEntity: SearchTemplateEntity? = null
}
