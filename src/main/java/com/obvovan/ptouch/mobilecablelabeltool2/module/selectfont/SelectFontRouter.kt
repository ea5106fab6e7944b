/*
 * Connects the parts of the font selection module. assembleModule builds the interactor from the
 * property type, along with a new router. It puts both into the fragment's presenter, gives the
 * interactor a weak link back to the presenter and fetches the interactor's owner from the
 * activity. reassembleModule is used after recreation: it builds nothing and only re-points the
 * retained router and the presenter's view at the new fragment. Every back-reference here is weak,
 * so nothing retained holds on to a dead fragment.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectfont

import androidx.fragment.app.Fragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectfontproperty.SelectFontPropertyContracts
import java.lang.ref.WeakReference

/**
 * フォント選択画面の Router
 */
class SelectFontRouter : SelectFontContracts.Router {
    /**
     * SelectFontFragment
     */
    override var fragment: WeakReference<Fragment>? = null

    companion object {

        /**
         * VIPERのモジュールを組み立てる
         * @param fragment [SelectFontFragment]
         * @param selectFontPropertyType フォントデータの出し分けに使用する [SelectFontPropertyContracts.SelectFontPropertyType]
         */
        fun assembleModule(fragment: SelectFontFragment, selectFontPropertyType:
                SelectFontPropertyContracts.SelectFontPropertyType) {
            val selectFontInteractor = selectFontPropertyType.createFontInteractor()
            val selectFontRouter = SelectFontRouter()
            // If the presenter is not a SelectFontPresenter, nothing is wired into it, but the
            // owner and the router's fragment below are still set.
            val selectFontPresenter = fragment.presenter as? SelectFontPresenter
            selectFontPresenter?.let { presenter ->
                presenter.interaction = selectFontInteractor
                presenter.view = WeakReference(fragment)
                presenter.router = selectFontRouter
                selectFontInteractor.presenter = WeakReference(presenter)
            }
            selectFontInteractor.owner = EditLabelContracts.getLbxOwnerFrom(fragment.activity)
            selectFontRouter.fragment = WeakReference(fragment)
        }

        /**
         * ViewModel の再生成時に保持したオブジェクトを再接続する
         * @param fragment [SelectFontFragment]
         */
        fun reassembleModule(fragment: SelectFontFragment) {
            // The router comes from the presenter that survived, so this depends on assembleModule
            // having run for that presenter earlier.
            val selectFontRouter = fragment.presenter.router
            selectFontRouter?.fragment = WeakReference(fragment)

            fragment.presenter.view = WeakReference<SelectFontContracts.PresentionCallback>(fragment)
        }
    }
}
