/*
 * Presenter of the edit-category screen, kept as a ViewModel: it forwards setup to the
 * interaction, and on Done saves the list then dismisses, while Cancel only dismisses.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.edittemplatecategory

import androidx.lifecycle.ViewModel

import java.lang.ref.WeakReference

class EditTemplateCategoryPresenter :
    ViewModel(),
    EditTemplateCategoryContracts.Presention,
    EditTemplateCategoryContracts.InteractionCallback {

    override var router: EditTemplateCategoryContracts.Router? = null

    override var interaction: EditTemplateCategoryContracts.Interaction? = null

    override var view: WeakReference<EditTemplateCategoryContracts.PresentionCallback>? = null

    override fun onCreate() {
        interaction?.setup()
    }

    override fun onResume() {}

    override fun doneButtonDidTap(list: List<DisplayTemplateCategoryEntity>) {
        // Saving comes before dismissing so the list is stored before the screen goes away; when
        // interaction is null, the screen still closes without saving.
        this.interaction?.saveCategoryListState(list)
        router?.dismiss()
    }

    override fun cancelButtonDidTap() {
        router?.dismiss()
    }
}
