/*
 * Every LinkState except Child counts as editable.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.extension

import com.obvovan.ptouch.lbxwrapper.LinkState

fun LinkState.isEditable() = this != LinkState.Child
