/*
 * Declares one callback that receives a chosen MyLabelEntity.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel

interface MyLabelListAdapterListener {
    fun onClickItem(savedFile: MyLabelEntity)
}
