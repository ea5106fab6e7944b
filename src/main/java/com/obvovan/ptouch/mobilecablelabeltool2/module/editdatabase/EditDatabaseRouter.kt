/*
 * Handles navigation and UI side effects for the database editing screen. It wires the presenter,
 * interactor and router together, opens a document picker, adds or removes child fragments in
 * toolbar containers, moves the bottom sheet, and navigates to dialogs. The fragment is held
 * weakly, so each action first resolves it and quietly does nothing if it is gone. Results return
 * through stored callbacks: picked files through an activity-result launcher, and serialize or
 * text-edit results through LiveData on the edit_label back stack entry's saved state, each
 * delivered once and then cleared. A recreated fragment needs reassembleModule so the references
 * point at it and the launcher is registered again.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import com.obvovan.ptouch.bolap.DatabaseEventInfo
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.extension.LiveDataExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelFragmentDirections
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelRouter
import com.obvovan.ptouch.mobilecablelabeltool2.module.mergefield.MergeFieldFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeResult
import com.obvovan.ptouch.mobilecablelabeltool2.module.serializetoolbar.DatabaseTextEditResult
import com.obvovan.ptouch.mobilecablelabeltool2.module.serializetoolbar.SerializeToolbarFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import java.io.File
import java.lang.ref.WeakReference
import kotlin.collections.listOf

class EditDatabaseRouter(
    fragment: EditDatabaseFragment
) : EditDatabaseContracts.Router, FragmentExtension, LiveDataExtension {
    // Fragment参照
    override var fragment: WeakReference<Fragment>? = WeakReference<Fragment>(fragment)

    /**
     * Stays set after use, so each new pick replaces it; it is only invoked for a successful
     * result with a URI.
     */
    private var selectPickerCallback: ((Uri) -> Unit)? = null
    /**
     * Called for at most one result, then set to null, so a later result is dropped unless
     * showSerializeToolbar stores a new callback.
     */
    private var serializeCallback: ((SerializeResult) -> Unit)? = null
    private var textEditCallback: ((DatabaseTextEditResult) -> Unit)? = null
    /**
     * Registered while the router is being built, so it is null unless the fragment is in the
     * CREATED state at that moment. While it is null, showDatabaseSelectPicker does nothing.
     */
    private var activityResultLauncher: ActivityResultLauncher<Intent>? = registerForActivityResult(fragment)
    /**
     * Resolved on first use. If the fragment has no activity at that time, the lazy value stays
     * null and every later preference write is skipped.
     */
    private val preferences: SharedPreferences? by lazy { fragment.activity?.getSharedPreferences("DatabasePrefs", Context.MODE_PRIVATE) }

    companion object {
        /**
         * Builds a fresh interactor and router for a new fragment. If the presenter is not an
         * EditDatabasePresenter, nothing is wired, but the interactor still gets its owner.
         */
        fun assembleModule(fragment: EditDatabaseFragment) {
            // 作成
            val interactor = EditDatabaseInteractor()
            val router = EditDatabaseRouter(fragment)
            val presenter = fragment.presenter as? EditDatabasePresenter
            // Module の生成
            presenter?.let {
                presenter.interaction = interactor
                presenter.view = WeakReference(fragment)
                presenter.router = router
                interactor.presenter = WeakReference(presenter)
            }
            interactor.owner = EditLabelContracts.getLbxOwnerFrom(fragment.activity)
        }

        /**
         * Keeps the existing presenter and router and only points their weak references at the new
         * fragment instance. The launcher has to be registered again because the old one belonged
         * to the previous fragment.
         */
        fun reassembleModule(fragment: EditDatabaseFragment) {
            val router = fragment.presenter.router
            if (router != null) {
                router.fragment = WeakReference(fragment)
            }
            fragment.presenter.view = WeakReference(fragment)
            (fragment.presenter.router as? EditDatabaseRouter)?.registerLauncher(fragment)
        }
    }

    private fun registerLauncher(fragment: EditDatabaseFragment) {
        this.activityResultLauncher = registerForActivityResult(fragment)
    }

    /**
     * Registers only when the lifecycle state is exactly CREATED; INITIALIZED, STARTED and RESUMED
     * all return null. The result lambda ignores cancelled results and results without a data URI.
     */
    private fun registerForActivityResult(fragment: EditDatabaseFragment): ActivityResultLauncher<Intent>? {
        // Fragmentのライフサイクルを確認
        if (fragment.lifecycle.currentState != Lifecycle.State.CREATED) return null

        return fragment.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.data?.let { uri ->
                    selectPickerCallback?.invoke(uri)
                }
            }
        }
    }

    private fun registerBackStackEntryObserver(fragment: EditDatabaseFragment) {
        // getBackStackEntry throws when edit_label is not on the back stack, so runCatching turns
        // that case into an early return with no observers.
        val navBackStackEntry = runCatching {
            fragment.findNavController().getBackStackEntry(R.id.edit_label)
        }.getOrNull()
        if (navBackStackEntry == null) return
        val observableResult = navBackStackEntry.savedStateHandle.getLiveData<SerializeResult>("SerializeResultKey")
        // The hasObservers check keeps repeated calls from stacking observers. dropFirst is true
        // exactly when the handle already holds a value from an earlier round.
        if (!observableResult.hasObservers()) {
            // StateHandleはクリアしてくれないため、手動でクリアする必要あり（Once タイプ）
            observableResult.observeOnce(
                lifecycleOwner = navBackStackEntry,
                dropFirst = (observableResult.value != null)) { result ->
                serializeCallback?.let { it(result) }
                // Cleared so that one stored callback handles only one result.
                serializeCallback = null
            }
        }

        // Works the same way as the serialize result, under its own key and with its own callback.
        val observableResultTextEdit = navBackStackEntry.savedStateHandle.getLiveData<DatabaseTextEditResult>("TextEditResultKey")
        if (!observableResultTextEdit.hasObservers()) {
            // StateHandleはクリアしてくれないため、手動でクリアする必要あり（Once タイプ）
            observableResultTextEdit.observeOnce(
                lifecycleOwner = navBackStackEntry,
                dropFirst = (observableResultTextEdit.value != null)) { result ->
                textEditCallback?.let { it(result) }
                textEditCallback = null
            }
        }
    }

    // 結合フィールドパネルを表示します。
    override fun showMergeField() {
        // Swaps whatever fragment is in serialize_toolbar_container for a new merge field panel,
        // using the parent's manager.
        fragment?.get()?.let { fragment ->
            fragment.parentFragmentManager.beginTransaction().apply {
                replace(R.id.serialize_toolbar_container, MergeFieldFragment())
                commit()
            }
        }
    }

    override fun showJoinedField() {
        val direction = EditLabelFragmentDirections.toJoinedField(false)
        fragment?.get()?.let { fragment ->
            fragment.safeNavigate(direction)
        }
    }


    /**
     * If the view or databaseLayout cannot be found, the elvis return leaves the whole method
     * without changing anything. The cast to BottomSheetBehavior<View> is unchecked.
     */
    override fun expandDialog() {
        fragment?.get()?.let { fragment ->
            val bottomSheetBehavior = BottomSheetBehavior.from(fragment.view?.findViewById<FrameLayout>(R.id.databaseLayout) ?: return) as BottomSheetBehavior<View>
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

    }

    override fun collapsedDialog() {
        fragment?.get()?.let { fragment ->
            val bottomSheetBehavior = BottomSheetBehavior.from(fragment.view?.findViewById<FrameLayout>(R.id.databaseLayout) ?: return) as BottomSheetBehavior<View>
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * With no launcher, the callback is not stored and no picker is shown.
     */
    override fun showDatabaseSelectPicker(callback: (Uri) -> Unit) {
        val launcher = activityResultLauncher ?: return
        selectPickerCallback = callback
        // ファイル選択用のIntentを作成
        Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            // The wildcard type is paired with EXTRA_MIME_TYPES, which lists the accepted types
            // for ACTION_OPEN_DOCUMENT.
            type = "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, EditLabelRouter.SUPPORTED_MIME_TYPES)
        }.also { intent ->
            launcher.launch(intent)
        }
    }

    override fun showImportDatabase(file: Uri, isConvert: Boolean) {
        // A plain open stores the Open event as JSON under databaseTypeNewOpen. A convert writes
        // null, which removes the key.
        if (!isConvert) {
            // Sharedに新規オープン情報を記録
            preferences?.edit()?.apply { putString("databaseTypeNewOpen", Gson().toJson(DatabaseEventInfo.DatabaseEventType.Open)) }?.apply()
        } else {
            // Sharedの新規オープン情報をクリア
            preferences?.edit()?.apply { putString("databaseTypeNewOpen", null) }?.apply()
        }
        val direction = EditLabelFragmentDirections.toImportDatabaseDialog(file, isConvert)
        fragment?.get()?.let { fragment ->
            fragment.safeNavigate(direction)
        }
    }

    override fun endFragment() {
        fragment?.get()?.let { fragment ->
            fragment.parentFragmentManager.beginTransaction().apply {
                remove(fragment)
                commit()
            }
        }
    }

    /**
     * Shares the single file at filePath with the MIME type text/csv and no extra argument.
     */
    override fun showShareSheet(filePath: String) {
        fragment?.get()?.let { fragment ->
            fragment.startShareActivity(listOf(File(filePath)), null, "text/csv")
        }
    }

    override fun showFailedExportMassage() {
        BrApplication.instance.showToast(
            R.string.e1102_database_export_failed
        )
    }

    /**
     * The observers are registered before the callbacks are stored. The callbacks are replaced
     * even when the toolbar is already shown, because the early return comes after they are set.
     */
    override fun showSerializeToolbar(
        textEditCallback: (DatabaseTextEditResult) -> Unit,
        serializeCallback: (SerializeResult) -> Unit
    ) {
        fragment?.get()?.let { fragment ->
            (fragment as? EditDatabaseFragment)?.let { registerBackStackEntryObserver(it) }
            this.serializeCallback = serializeCallback
            this.textEditCallback = textEditCallback

            // A toolbar that is already present is kept, so repeated calls do not add a second
            // one.
            if (fragment.parentFragmentManager.findFragmentById(R.id.database_toolbar_fragment_container) != null) return
            fragment.parentFragmentManager.beginTransaction().apply {
                replace(R.id.database_toolbar_fragment_container, SerializeToolbarFragment())
                commit()
            }
        }
    }

    override fun showTransferDialog(filePath: String) {
        val direction = EditLabelFragmentDirections.toTransferCsv(null, filePath, null)
        fragment?.get()?.let { fragment ->
            fragment.safeNavigate(direction)
        }
    }

    /**
     * Only an EditDatabaseFragment is handled; any other fragment type returns without doing
     * anything.
     */
    override fun hideSerializeToolbar() {
        val fragment = this.fragment?.get() as? EditDatabaseFragment ?: return
        // Does nothing while the activity is finishing or destroyed, or when the fragment is not
        // added, so no table reset or transaction runs on a screen that is going away.
        if (fragment.activity?.isFinishing == true ||
            fragment.activity?.isDestroyed == true
        ) return
        if (!fragment.isAdded) return

        // テーブルビューの状態を復旧する。
        fragment.resetTableViewState()

        // The toolbar is removed through its own parentFragmentManager. If no
        // SerializeToolbarFragment is in the container, the table view is still reset but nothing
        // is removed.
        val toolBarFragment = fragment.parentFragmentManager.findFragmentById(R.id.database_toolbar_fragment_container) as? SerializeToolbarFragment ?: return
        toolBarFragment.parentFragmentManager.beginTransaction().apply {
            remove(toolBarFragment)
            commit()
        }
    }
}
