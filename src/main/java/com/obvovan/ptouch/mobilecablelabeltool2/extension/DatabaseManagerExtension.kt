/*
 * Lists the objects whose merge field can be configured: text and barcode objects from the object
 * manager, in the manager's order, skipping any whose link state is Child.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.extension

import com.obvovan.ptouch.lbxwrapper.Barcode
import com.obvovan.ptouch.lbxwrapper.DatabaseManager
import com.obvovan.ptouch.lbxwrapper.LbxObject
import com.obvovan.ptouch.lbxwrapper.LinkState
import com.obvovan.ptouch.lbxwrapper.Text

private val LbxObject.mergeFieldConfigurable : Boolean
        get() = this is Text || this is Barcode

val DatabaseManager.mergeFieldConfigurableObjectList : List<LbxObject>
    get() = this.objectManager.allObjectList.filter { it.mergeFieldConfigurable && it.linkStatus != LinkState.Child }
