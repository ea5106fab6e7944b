package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.customform

/**
 * カスタムフォームグループ情報
 *
 * @property groupName グループ名
 * @property prefix 接頭辞
 * @property suffix 接尾辞
 * @property fieldList カスタムフォーム入力項目リスト
 */
data class CustomFormGroup(
    val groupName: String?,
    val prefix: String?,
    val suffix: String?,
    val fieldList: List<CustomFormField>
){
    /**
     * Groups with equal content share a hashCode and so the same tag, and a null groupName adds
     * "null" to the tag.
     */
    val viewTag: String get() = "${groupName}${hashCode()}"
}
