package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.customform

import com.obvovan.ptouch.mobilecablelabeltool2.module.setting.customform.CustomFormGroup

/**
 * 自定义表格输入表单组
 */
data class CustomFormInputGroup(
    val groupInfo: CustomFormGroup,
    val fieldList: List<CustomFormInputField>
)
