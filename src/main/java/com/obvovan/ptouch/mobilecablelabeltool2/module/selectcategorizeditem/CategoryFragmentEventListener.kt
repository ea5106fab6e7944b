/*
 * Callback that a parent fragment implements to receive the enabled items tapped in a
 * CategoryFragment.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectcategorizeditem

interface CategoryFragmentEventListener {
    /**
     * クリップを選択した処理
     *
     * @param data 選択したクリップの情報
     */
    fun onSelectItem(data: CategorizedItemData)
}
