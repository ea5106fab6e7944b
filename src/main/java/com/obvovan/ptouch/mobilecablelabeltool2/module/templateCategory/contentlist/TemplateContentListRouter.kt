/*
 * Builds and wires the template-list module, and opens the label editor. assembleModule makes a
 * new interactor and router and links them to the presenter, with weak back references to the
 * presenter and the fragment. reassembleModule keeps the existing interactor and router and only
 * points the weak references at the new fragment instance.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.templateCategory.contentlist

import androidx.fragment.app.Fragment

import com.obvovan.ptouch.lbxfinder.LbxFile
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelRouter
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.network.TemplateCategoryData

import java.lang.ref.WeakReference

/**
 * テンプレートコンテンツ一覧処理のルータクラス
 */
internal class TemplateContentListRouter : TemplateContentListContracts.Router {

    /** コンテンツ一覧Fragment */
    override var fragment: WeakReference<Fragment>? = null

    /**
     * 編集画面を表示する
     * @param lbxFile テンプレートファイル
     * @param data カテゴリ情報
     */
    override fun showEditLabel(lbxFile: LbxFile, data: TemplateCategoryData) {
        // Navigation is skipped when the fragment has been collected or is no longer attached to a
        // context.
        fragment?.get()?.let { fragment ->
            fragment.context?.let {
                // Only the file path is passed in the intent, together with the category data.
                it.startActivity(EditLabelRouter.createIntent(it, lbxFile.path, data))
            }
        }
    }

    companion object {

        /**
         * モジュールを設定する
         * @param fragment コンテンツ一覧Fragment
         */
        fun assembleModule(fragment: TemplateContentListFragment) {
            val interaction = TemplateContentListInteractor()
            val router = TemplateContentListRouter()
            (fragment.presenter as? TemplateContentListPresenter)?.let {
                it.interaction = interaction
                it.view = WeakReference(fragment)
                it.router = router

                // The interactor holds the presenter weakly, which avoids a strong cycle with the
                // presenter's own interaction field.
                interaction.presenter = WeakReference(it)
            }
            router.fragment = WeakReference(fragment)
        }

        /**
         * モジュールを再設定する
         * @param fragment コンテンツ一覧Fragment
         */
        fun reassembleModule(fragment: TemplateContentListFragment) {
            // If the presenter has no router, the safe call skips this line and only the view
            // reference is refreshed.
            fragment.presenter.router?.fragment = WeakReference(fragment)
            fragment.presenter.view = WeakReference(fragment)
        }
    }
}
