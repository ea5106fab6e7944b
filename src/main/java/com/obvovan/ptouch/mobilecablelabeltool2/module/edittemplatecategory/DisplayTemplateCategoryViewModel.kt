/*
 * Holds the edit screen's category rows, read once from the saved preference when created, plus
 * banner URL and contents that start null.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.edittemplatecategory

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences

import java.net.URL

class DisplayTemplateCategoryViewModel : ViewModel() {

    /**
     * Mutable copy of the saved list, so reordering rows here leaves the stored list alone until
     * saved.
     */
    val data = MutableLiveData(AppPreferences.EditTemplateCategory.CategoryListState.value.toMutableList())

    var bannerURL: MutableLiveData<URL?> = MutableLiveData(null)

    var bannerContents: MutableLiveData<String?> = MutableLiveData(null)
}
