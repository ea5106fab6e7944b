/*
 * A ViewModel presenter that connects the page, the interactor and the router for the template
 * list. It sends setup and tap requests to the interactor and receives the results back through
 * InteractionCallback. The view is held weakly, so a destroyed fragment is not kept alive, and
 * results that arrive without a view are dropped.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.templateCategory.contentlist

import androidx.lifecycle.ViewModel

import com.obvovan.ptouch.lbxfinder.LbxFile
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.network.TemplateCategoryData

import java.lang.ref.WeakReference

/**
 * テンプレートコンテンツのプレゼンタクラス
 */
internal class TemplateContentListPresenter : ViewModel(), TemplateContentListContracts.Presention,
    TemplateContentListContracts.InteractionCallback {

    /** ビュー */
    override var view: WeakReference<TemplateContentListContracts.PresentionCallback>? = null

    /** インタラクタ */
    override var interaction: TemplateContentListContracts.Interaction? = null

    /** ルータ */
    override var router: TemplateContentListContracts.Router? = null

    /**
     * 生成時処理
     * @param templateContentListEntity テンプレートコンテンツリストEntity
     */
    override fun onCreate(templateContentListEntity: TemplateContentListEntity) {
        // If no interactor is wired, nothing is loaded and the view is not called back.
        this.interaction?.setup(templateContentListEntity)
    }

    /**
     * テンプレートコンテンツを生成したときのコンテンツ情報を返すメソッド
     * @param templateContentList コンテンツ情報
     */
    override fun templateContentDidCreate(templateContentList: List<TemplateContentEntity>) {
        // If the weak view has been cleared, the list is dropped. The page will then ask again on
        // creation, because its ViewModel list is still empty.
        this.view?.get()?.updateTemplateContentList(templateContentList)
    }

    /**
     * テンプレートが選択されたときに呼ばれる
     * @param content テンプレートコンテンツ
     */
    override fun templateDidTap(content: TemplateContentEntity) {
        // With no interactor the chain yields null, so the view is told at once and its tap guard
        // is not left stuck.
        this.interaction?.fetchTemplate(content)
            ?: kotlin.run { this.view?.get()?.templateDidFetch() }
    }

    /**
     * テンプレートの取得が完了したとき呼ばれる
     * @param lbxFile テンプレートファイル
     * @param categoryData カテゴリ情報
     */
    override fun templateDidFetch(lbxFile: LbxFile?, categoryData: TemplateCategoryData) {
        this.view?.get()?.templateDidFetch()
        // The tap guard is released first. A null file just ends the tap, without opening the
        // editor.
        lbxFile?.let { this.router?.showEditLabel(it, categoryData) }
    }
}
