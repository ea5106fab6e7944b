package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.customform

/**
 * 固定名称的表格输入项数据
 */
internal data class FixedNameFieldData(
    val fixedFieldName: String, //表格输入项的固定项目名
    val fieldInput: CustomFormInputField //表格输入项
)
