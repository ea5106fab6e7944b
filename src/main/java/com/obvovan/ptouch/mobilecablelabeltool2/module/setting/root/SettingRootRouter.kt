/*
 * Routes the settings screen's actions to dialogs, navigation destinations, an external browser
 * intent and a document picker, all resolved through a weakly held fragment. The companion wires
 * the interactor, presenter and router together when the fragment is first built, and rebinds the
 * existing presenter and router to a recreated fragment. The file picker is a two-step flow: a
 * result launcher must be registered while the fragment is CREATED, and later each picker request
 * stores a callback that the launcher's result handler invokes with the chosen URIs. The progress
 * dialog is the only UI state kept between calls.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.root

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavDirections
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.OrganizationData
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelRouter
import com.obvovan.ptouch.mobilecablelabeltool2.module.setting.fragment.UnitSelectDialogFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.lang.ref.WeakReference

class SettingRootRouter : SettingRootContracts.Router , FragmentExtension{

    /**
     * Every action below goes through this reference and silently does nothing once it is null or
     * its fragment has been collected.
     */
    override var fragment: WeakReference<Fragment>? = null
    /**
     * Null when registration was skipped, in which case showCSVFileSelectView opens no picker.
     */
    private var launcher: ActivityResultLauncher<Intent>? = null
    /**
     * Kept across the picker round trip; the result handler invokes whichever callback was stored
     * most recently.
     */
    private var selectPickerCallback: ((List<Uri>) -> Unit)? = null

    companion object {

        fun assembleModule(fragment: SettingRootFragment) {

            val interactor = SettingRootInteractor()
            val router = SettingRootRouter()

            (fragment.presenter as? SettingRootPresenter)?.apply {
                this.interaction = interactor
                this.view = WeakReference(fragment)
                this.router = router
                // The interactor holds the presenter weakly, so this back reference does not keep
                // the presenter alive.
                interactor.presenter = WeakReference(this)
            }

            // Launcher registration below reaches this router through the presenter wired just
            // above, so it must run after that wiring.
            router.fragment = WeakReference(fragment)

            // CSVファイル選択用のランチャーを登録
            (fragment.presenter.router as? SettingRootRouter)?.registerLauncher(fragment)
        }

        /**
         * Reuses the presenter and router that already exist and only points them at the new
         * fragment instance, re-registering the launcher on it.
         */
        fun reassembleModule(fragment: SettingRootFragment) {

            fragment.presenter.router?.fragment = WeakReference(fragment)
            fragment.presenter.view = WeakReference(fragment)

            // CSVファイル選択用のランチャーを登録
            (fragment.presenter.router as? SettingRootRouter)?.registerLauncher(fragment)
        }

        /**
         * These strings are both the dialog items and the values compared to derive the stored
         * boolean.
         */
        const val itemSwitchON = "ON"
        const val itemSwitchOFF = "OFF"
    }

    /**
     * 単位選択ダイアログ
     */
    override fun showUnitSelectDialog(listener: UnitSelectDialogFragment.UnitSelectDialogListener) {
        val dialog = UnitSelectDialogFragment()
        dialog.listener = listener
        fragment?.get()?.activity?.supportFragmentManager?.let {
            dialog.show(it, "UnitSelectDialog")
        }
    }

    /**
     * 前回の印刷部数保持設定ダイアログ
     */
    override fun showKeepCopiesDialog(callback: () -> Unit) {
        // Seeded from the preference, e.g. true gives "ON", so index 0 is preselected.
        var selectValue =
            if (AppPreferences.PrintOption.EnableUseLastPrintCopy.value) itemSwitchON else itemSwitchOFF
        val items = arrayOf(itemSwitchON, itemSwitchOFF)
        fragment?.get()?.context?.let { context ->
            val dialog = AlertDialog.Builder(context)
                .setTitle(R.string.keep_last_copies)
                .setSingleChoiceItems(
                    items,
                    items.indexOf(selectValue)
                ) { _, which ->
                    selectValue = items[which]
                }
                .setPositiveButton(R.string.ok) { _, _ ->
                    AppPreferences.PrintOption.EnableUseLastPrintCopy.value = selectValue == itemSwitchON
                    // The preference is written only when OK is pressed, and before the callback,
                    // so the caller sees the new value; dismissing leaves it unchanged.
                    callback()
                }
                .create()
            dialog.show()
        }
    }

    /**
     * デフォルトフォント選択画面に遷移する
     */
    override fun showDefaultFontSelectView() {
        fragment?.get()?.safeNavigate(
            SettingRootFragmentDirections.toDefaultFont()
        )
    }

    override fun showSupportSite(url: String) {
        fragment?.get()?.activity?.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(url)
            )
        )
    }

    /**
     * InformationViewIDの画面に遷移する
     */
    override fun showInformationView() {
        fragment?.get()?.safeNavigate(
            SettingRootFragmentDirections.toInfo()
        )
    }

    /**
     * プリンタ選択画面に遷移する
     */
    override fun showSelectPrinter() {
        fragment?.get()?.safeNavigate(
            SettingRootFragmentDirections.toPrinterSelect()
        )
    }

    /**
     * カスタムフォーム一覧
     */
    override fun showCustomFormList() {
        fragment?.get()?.safeNavigate(
            SettingRootFragmentDirections.toCustomFormList()
        )
    }

    /**
     * 地域選択
     */
    override fun showRegion() {
        fragment?.get()?.safeNavigate(
            SettingRootFragmentDirections.toRegion()
        )
    }

    /**
     * Fluke connectログイン画面に遷移する
     */
    override fun showFlukeLoginView(organizationList: List<OrganizationData>?) {
        // A null list becomes an empty array, so the destination always receives an array
        // argument.
        val direction =
            organizationList?.toTypedArray()
                ?.let { SettingRootFragmentDirections.toLoginFlukeFragment(it) }
                ?: SettingRootFragmentDirections.toLoginFlukeFragment(arrayOf())
        // The bottom navigation is hidden after navigating; if the view is missing or not a
        // BottomNavigationView the cast yields null and nothing is hidden.
        fragment?.get()?.safeNavigate(direction)
        (fragment?.get()?.activity?.findViewById<View>(R.id.nav_view) as? BottomNavigationView)?.visibility =
            View.GONE
    }

    // プログレス用ダイアログ
    private var progressDialog: AlertDialog? = null

    /**
     * プログレス画面を出す
     */
    override fun showProgressView() {
        fragment?.get()?.context?.let {
            val view = fragment?.get()
                ?.layoutInflater?.inflate(
                    R.layout.dialog_message_with_progressbar,
                    null
                )
            progressDialog = AlertDialog.Builder(it)
                .setView(view)
                .create()
            // Outside touches cannot close it, so it stays until dismissProgressView is called or
            // the dialog is cancelled another way.
            progressDialog!!.setCanceledOnTouchOutside(false)
            progressDialog?.show()
        }
    }

    /**
     * プログレス画面を消す
     */
    override fun dismissProgressView() {
        // Does nothing if no progress dialog was ever shown.
        progressDialog?.dismiss()
    }

    override fun showSignInFailedView() {
        fragment?.get()?.context?.let {
            val dialog = AlertDialog.Builder(it)
                .setMessage(R.string.error_login_failed)
                .setNegativeButton(R.string.ok) { _, _ ->
                    showFlukeLoginView(emptyList())
                }.create()
            dialog.show()
        }
    }

    /**
     * FlukeConnectで選択したプロジェクトの画面を出す
     */
    override fun showProjectView(data: OrganizationData) {
        // A single organization is wrapped in a list to reuse the login destination.
        showFlukeLoginView(listOf(data))
    }

    /**
     * Helpビューを出す
     */
    override fun showHelpView() {
        fragment?.get()?.safeNavigate(
            SettingRootFragmentDirections.toHelp()
        )
    }

    /**
     * ファームウェア更新ビューを出す
     */
    override fun showFirmUpdateView() {
        fragment?.get()?.safeNavigate(
            SettingRootFragmentDirections.toFirmUpdate()
        )
    }

    /**
     * CSVファイルインポートビューを出す
     */
    override fun showTransferCSVFileView(uris: List<Uri>) {
        fragment?.get()?.safeNavigate(
            SettingRootFragmentDirections.toTransferCsvFragment(uris.toTypedArray())
        )
    }

    /**
     * CSVファイル選択ビューを出す
     * @param callback 選択された際のコールバック
     */
    override fun showCSVFileSelectView(callback: (List<Uri>)->Unit) {
        // Stored before launching, so the result handler can find it when the picker returns.
        selectPickerCallback = callback

        // ドキュメントを選択できるピッカーを表示
        val pickIntent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE)

        // MIMEタイプ絞込み
        pickIntent.type = "*/*"
        pickIntent.putExtra(
            Intent.EXTRA_MIME_TYPES,
            EditLabelRouter.Companion.MIME_TYPES
        )
        // With multiple selection allowed, chosen files can arrive in clipData rather than data.
        pickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)

        // Skipped without error when no launcher was registered.
        launcher?.launch(pickIntent)
    }

    /**
     * アクティビティランチャー登録
     */
    private fun registerLauncher(fragment: Fragment) {
        launcher = registerForActivityResult(fragment)
    }

    /**
     * アクティビティランチャー登録（共通処理）
     */
    private fun registerForActivityResult(fragment: Fragment?): ActivityResultLauncher<Intent>? =
        if (fragment?.lifecycle?.currentState == Lifecycle.State.CREATED) {
            // Registration runs only when the fragment is exactly CREATED; in any other state the
            // launcher becomes null.
            fragment?.registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                if (result?.resultCode == Activity.RESULT_OK) {

                    // Gathers URIs from both the single-result field and clipData. A non-OK
                    // result, such as a cancel, never reaches the callback.
                    val list: ArrayList<Uri> = arrayListOf()
                    result.data?.data?.let { //単一ファイル選択
                        list.add(it)
                    }

                     // ClipDataが渡された場合,複数参照が出来る
                    result.data?.clipData?.let { clipData ->
                        for (i in 0 until clipData.itemCount) {
                            val uri = clipData.getItemAt(i).uri
                            list.add(uri)
                        }
                    }

                    // An OK result carrying neither field still invokes the callback, with an
                    // empty list.
                    selectPickerCallback?.invoke(list)
                }
            }
        } else {
            null
        }

}
