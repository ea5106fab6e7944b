/*
 * Connects the text-range view, the interactor and the router. Button taps go to the interactor or
 * the router, and the interactor's results come back here, to be shown in the view or turned into
 * navigation or an error toast.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serializetextrange

import androidx.lifecycle.ViewModel
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeEntity
import com.obvovan.ptouch.mobilecablelabeltool2.module.serializetextrange.SerializeTextRangeContracts.Interaction
import com.obvovan.ptouch.mobilecablelabeltool2.module.serializetextrange.SerializeTextRangeContracts.InteractionCallback
import com.obvovan.ptouch.mobilecablelabeltool2.module.serializetextrange.SerializeTextRangeContracts.Presention
import com.obvovan.ptouch.mobilecablelabeltool2.module.serializetextrange.SerializeTextRangeContracts.PresentionCallback
import com.obvovan.ptouch.mobilecablelabeltool2.module.serializetextrange.SerializeTextRangeContracts.Router
import java.lang.ref.WeakReference

class SerializeTextRangePresenter : ViewModel(), Presention, InteractionCallback {

  /**
   * Held weakly so this ViewModel does not keep the view alive; interaction and router are strong
   * references.
   */
  override var view: WeakReference<PresentionCallback>? = null
  override var interaction: Interaction? = null
  override var router: Router? = null

  override fun onCreate(type: SerializeTextRangeType, entity: SerializeEntity) {
    interaction?.setup(type, entity)
  }

  /**
   * Ends with null, so no entity result is returned.
   */
  override fun cancelButtonDidTap() {
    router?.endFragment(null)
  }

  override fun okButtonDidTap(
    type: SerializeTextRangeType,
    entity: SerializeEntity,
    start: Int,
    end: Int
  ) {
    interaction?.verifySerializeTextRange(type, entity, start, end)
  }

  override fun initialSelectionRangeDidCreate(start: Int, end: Int) {
    view?.get()?.updateSelection(start, end)
  }

  /**
   * A null entity means the range was rejected, and the screen stays open with a toast.
   */
  override fun verifySerializeTextRangeDidEnd(entity: SerializeEntity?) {
    if (entity == null) {
      router?.showInvalidTextToast()
    } else router?.endFragment(entity)
  }
}
