/*
 * Forwards home events to the interactor. onCreate calls setup, which downloads only if the EULA
 * was already agreed. eulaDidAgreed starts both downloads directly, without that check. A null
 * interactor makes both calls no-ops.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.home

import java.lang.ref.WeakReference

class HomePresenter : HomeContracts.Presention, HomeContracts.InteractionCallback {
    override var view: WeakReference<HomeContracts.PresentionCallback>? = null
    override var interaction: HomeContracts.Interaction? = null
    override var router: HomeContracts.Router? = null

    override fun onCreate() {
        interaction?.setup()
    }

    // EULAが同意された
    override fun eulaDidAgreed() {
        // テンプレートのダウンロードとファームファイルのダウンロードを実行する
        interaction?.downloadAllTemplate()
        interaction?.downloadFirmFile()
    }
}
