/*
 * Weak reference to the interaction owner, shared by label operation interfaces.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel

import java.lang.ref.WeakReference

interface LabelObjectOperationBase {
    var owner: WeakReference<EditLabelContracts.LbxInteractionOwner>?
}
