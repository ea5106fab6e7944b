/*
 * Holds the subcategory list as LiveData, which starts as an empty list rather than null.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.templateCategory

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateCategory

class TemplateCategoryViewModel : ViewModel() {
    val subCategories : MutableLiveData<List<TemplateCategory.SubCategory>> = MutableLiveData(emptyList())
}
