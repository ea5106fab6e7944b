/*
 * Turns the label-editing presenter's requests into screen changes: navigation through
 * safeNavigate, child-fragment transactions, dialogs and toasts, all run against a weakly held
 * host fragment, so most calls do nothing once that fragment is gone. Panels such as the database
 * editor, slide-up text input, edit bar and serialize toolbar are added to containers in the
 * host's child manager only when their container is empty. Results from the serialize screens come
 * back through the edit_label back-stack entry's saved state and go to callbacks that
 * showSerializeToolbarView stores and hideSerializeToolbar clears. The companion builds the launch
 * intent, wires presenter, router, interactor and label view together, and rebinds them to a
 * recreated fragment.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.findNavController
import com.obvovan.lbxfreemovableview.view.LbxFreeMovableScrollView
import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.extension.IntentExtension.Companion.getSerializableExtraOfOS
import com.obvovan.ptouch.mobilecablelabeltool2.extension.LiveDataExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.EditDatabaseFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.widgets.SaveAsDialogFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.widgets.SelectMenuDialogFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.editobjectbar.EditObjectBarFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.inputtext.InputTextFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.insertobject.BarcodeInsertType
import com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel.dialog.ErrorDialogFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectimage.SelectImageFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeResult
import com.obvovan.ptouch.mobilecablelabeltool2.module.serializetoolbar.DatabaseTextEditResult
import com.obvovan.ptouch.mobilecablelabeltool2.module.serializetoolbar.SerializeToolbarFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.network.TemplateCategoryData
import java.io.Serializable
import java.lang.ref.WeakReference

/**
 * Router for the edit-label module; each method resolves the host fragment at call time instead of
 * keeping a strong reference to it.
 */
class EditLabelRouter(
    fragment: EditLabelFragment
) : EditLabelContracts.Router, FragmentExtension, LiveDataExtension {
    /**
     * Mutable so reassembleModule can point an existing router at a recreated fragment; a cleared
     * reference makes fragment-based calls skip their work.
     */
    override var fragment: WeakReference<Fragment>? = WeakReference(fragment)

    override fun endActivity() {
        fragment?.get()?.activity?.finish()
    }

    override fun showConfigureLabel(categoryName: String) {
        fragment?.get()?.safeNavigate(
            EditLabelFragmentDirections.toLabelSetting(categoryName = categoryName)
        )
    }

    override fun showInsertObject() {
        fragment?.get()?.safeNavigate(EditLabelFragmentDirections.toInsertObjectDialog())
    }

    override fun showPrintLabel() {
        fragment?.get()?.safeNavigate(EditLabelFragmentDirections.toPrintLabel())
    }

    override fun showSelectDatabaseType() {
        fragment?.get()?.safeNavigate(EditLabelFragmentDirections.toSelectDatabaseType())
    }

    override fun showImportDatabase(file: Uri, isConvert: Boolean) {
        fragment?.get()?.safeNavigate(
            EditLabelFragmentDirections.toImportDatabaseDialog(file, isConvert)
        )
    }

    /**
     * Adds the database editor only when the host is attached and a database exists; the
     * empty-container check keeps repeated calls from stacking a second editor.
     */
    override fun showEditDatabase(hasDatabase: Boolean) {
        fragment?.get()?.apply {
            if (isAdded && hasDatabase) {
                if (childFragmentManager.findFragmentById(R.id.edit_database_fragment_container) == null) {
                    childFragmentManager.beginTransaction().replace(
                        R.id.edit_database_fragment_container,
                        EditDatabaseFragment()
                    ).commit()
                }
            }
        }
    }

    override fun showInputTextView() {
        fragment?.get()?.apply {
            // An occupied slide-up container means a panel is already open, so the call returns
            // instead of opening another one.
            if (!isAdded || childFragmentManager.findFragmentById(R.id.slideup_fragment_container) != null) {
                return
            }

            // The serialize toolbar is removed through its own parent manager before the text
            // input opens, so the two are not shown together.
            val toolbarFragment = childFragmentManager.fragments.firstOrNull {
                it is SerializeToolbarFragment
            }

            toolbarFragment?.apply {
                parentFragmentManager?.beginTransaction()?.let { transaction ->
                    transaction.remove(this)
                    transaction.commit()
                }
            }

            val newFragment = InputTextFragment()
            childFragmentManager.beginTransaction().apply {
                // The "SlideUp" back-stack name is what hideSlideUpFragmentIfNeeded pops, and it
                // lets the back button close the panel.
                addToBackStack("SlideUp")
                replace(R.id.slideup_fragment_container, newFragment)
                commit()
            }
        }
    }

    /**
     * Forwards the column selection to the database editor; does nothing if the host is detached
     * or the container holds no EditDatabaseFragment.
     */
    override fun selectColumnCells(columnName: String) {
        fragment?.get()?.apply {
            if (!isAdded) {
                return
            }
            val fragment =
                childFragmentManager.findFragmentById(R.id.edit_database_fragment_container) as? EditDatabaseFragment
                    ?: return
            fragment.selectColumnCells(columnName)
        }
    }

    override fun clearSelectedCells() {
        fragment?.get()?.apply {
            if (!isAdded) {
                return
            }
            val fragment =
                childFragmentManager.findFragmentById(R.id.edit_database_fragment_container) as? EditDatabaseFragment
                    ?: return
            fragment.clearSelectedCells(false)
        }
    }

    override fun hideSlideUpFragmentIfNeeded() {
        fragment?.get()?.apply {
            if (!isAdded) {
                return
            }
            // Pops only when a slide-up panel exists; POP_BACK_STACK_INCLUSIVE removes the
            // "SlideUp" entry itself along with anything pushed above it.
            childFragmentManager.findFragmentById(R.id.slideup_fragment_container) ?: return
            childFragmentManager.popBackStack("SlideUp", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    override fun showSelectClipartView() {
        fragment?.get()?.safeNavigate(EditLabelFragmentDirections.toClipartDialog())
    }

    override fun showEditBarcodeView(type: BarcodeInsertType) {
        fragment?.get()?.safeNavigate(EditLabelFragmentDirections.toEditBarcode(type))
    }

    override fun showSaveSucceededMessage() {
        BrApplication.instance.showToast(R.string.e1002_saved)
    }

    override fun showSaveSucceededAndReachedMaxMessage() {
        BrApplication.instance.showToast(R.string.e1002_saved)
    }

    override fun showSaveFailedMessage() {
        BrApplication.instance.showToast(R.string.e1001_cannot_save)
    }

    /**
     * The warning type decides the form: a toast from messageResId when isToast is set, otherwise
     * a modal error dialog with an OK button built from its message.
     */
    override fun showWarningMessage(type: EditLabelWarningType) {
        if (type.isToast) {
            BrApplication.instance.showToast(type.messageResId)
        } else {
            val errorDialog = ErrorDialogFragment.newInstance(
                type.message,
                BrApplication.instance.getString(android.R.string.ok)
            )
            errorDialog.showsDialog
            // The dialog is only shown while the host fragment is still referenced; otherwise it
            // is created and dropped.
            fragment?.get()?.childFragmentManager?.let { fragmentManager ->
                errorDialog.show(fragmentManager, "ErrorDialogFragment")
            }
        }
    }

    override fun showSaveAsAlert(
        listener: SaveAsDialogFragment.SaveAsDialogListener,
        hasDatabase: Boolean
    ) {
        // isLbx is taken from hasDatabase, so the save-as dialog reflects whether the label has a
        // database attached.
        val saveAsDialogFragment = SaveAsDialogFragment().apply {
            this.listener = listener
            isLbx = hasDatabase
        }
        // The "SaveAsDialogFragment" tag is how hideSaveAsAlert and showDuplicateFileNameMessage
        // find this dialog later, even after recreation.
        fragment?.get()?.childFragmentManager?.let { fragmentManager ->
            saveAsDialogFragment.show(fragmentManager, "SaveAsDialogFragment")
        }
    }

    override fun hideSaveAsAlert() {
        fragment?.get()?.childFragmentManager?.let { fragmentManager ->
            (fragmentManager.findFragmentByTag("SaveAsDialogFragment") as? DialogFragment)
        }?.dismiss()
    }

    /**
     * Flags the duplicate name on the open save-as dialog; if no dialog with that tag exists,
     * nothing is shown.
     */
    override fun showDuplicateFileNameMessage() {
        fragment?.get()?.childFragmentManager?.let { fragmentManager ->
            fragmentManager.findFragmentByTag("SaveAsDialogFragment") as? SaveAsDialogFragment
        }?.showDuplicateMessage(true)
    }

    /**
     * Offers the overwrite and save-as choices as a menu; the chosen item is matched by comparing
     * localized strings, and the position argument is ignored.
     */
    override fun showSaveComplexAlert(saveAs: () -> Unit, overwrite: () -> Unit) {
        fragment?.get()?.apply {
            val selectMenuDialogFragment = SelectMenuDialogFragment<String>()
            selectMenuDialogFragment.dataList = listOf(
                R.string.save, R.string.save_as
            ).map { BrApplication.instance.getString(it) }
            selectMenuDialogFragment.listener =
                object : SelectMenuDialogFragment.SelectMenuListener<String> {
                    override fun onClickMenu(item: String, position: Int) {
                        // save_as is checked first, so if both resources resolved to the same
                        // text, saveAs would run and overwrite would not.
                        if (item == BrApplication.instance.getString(R.string.save_as)) {
                            saveAs()
                        } else if (item == BrApplication.instance.getString(R.string.save)) {
                            overwrite()
                        }
                    }
                }
            selectMenuDialogFragment.show(
                childFragmentManager,
                "SelectMenuDialogFragment"
            )
        }
    }

    override fun showShareFailedMessageAndFinishActivity() {
        // The toast is shown even when the activity is gone; finish runs only if the activity was
        // still reachable.
        fragment?.get()?.activity.let {
            BrApplication.instance.showToast(R.string.e1101_database_import_failed)
            it?.finish()
        }
    }

    override fun showEditObjectBarView(objectType: ObjectType) {
        fragment?.get()?.apply {
            if (!isAdded) {
                return
            }
            // An edit bar already in its container is left as it is rather than replaced.
            if (childFragmentManager.findFragmentById(R.id.edit_bar_container) != null) {
                return
            }
            val newFragment = EditObjectBarFragment()
            childFragmentManager.beginTransaction().apply {
                replace(R.id.edit_bar_container, newFragment)
                commit()
            }
        }
    }

    override fun showSelectImageView() {
        // SelectImageFragment is added to the activity's manager with no container, so it runs as
        // a viewless fragment under its tag.
        SelectImageFragment().let { fragment ->
            this.fragment?.get()?.activity?.supportFragmentManager?.beginTransaction()?.run {
                add(fragment, "SelectImageFragment")
                commit()
            }
        }
    }

    override fun showUnsavedChangeAlert(listener: ErrorDialogFragment.ErrorDialogListener) {
        fragment?.get()?.let {
            ErrorDialogFragment.newInstance(
                it.getString(R.string.unsaved_title),
                it.getString(R.string.discard_button),
                it.getString(android.R.string.cancel),
                true
            ).apply {
                this.listener = listener
                show(it.childFragmentManager, "ErrorDialogFragment")
            }
        }
    }

    override fun showHelpView() {
        fragment?.get()?.safeNavigate(EditLabelFragmentDirections.toHelp())
    }

    /**
     * Hooks the two saved-state results of the edit_label back-stack entry to the stored
     * callbacks; if that entry is not on the nav back stack, getBackStackEntry throws and nothing
     * is registered.
     */
    private fun registerBackStackEntryObserver(fragment: EditLabelFragment) {
        val backStackEntry = try {
            fragment.findNavController().getBackStackEntry(R.id.edit_label)
        } catch (e: Throwable) {
            return
        }
        backStackEntry.savedStateHandle.getLiveData<SerializeResult>("NewSerializeResultDetailKey").let {
            // The hasObservers guard keeps repeated toolbar openings from adding a second observer
            // to the same LiveData.
            if (!it.hasObservers()) {
                it.observeOnce(backStackEntry, it.value != null) { result ->
                    serializeCallback?.invoke(result)
                    serializeCallback = null
                }
            }
        }
        backStackEntry.savedStateHandle.getLiveData<DatabaseTextEditResult>("NewTextEditResultKey").let {
            if (!it.hasObservers()) {
                it.observeOnce(backStackEntry, it.value != null) { result ->
                    textEditCallback?.invoke(result)
                    textEditCallback = null
                }
            }
        }
    }

    /**
     * Set by showSerializeToolbarView, cleared by hideSerializeToolbar or after delivering a
     * result; both stay null while no toolbar session is active.
     */
    private var textEditCallback: ((DatabaseTextEditResult) -> Unit)? = null
    private var serializeCallback: ((SerializeResult) -> Unit)? = null

    override fun showSerializeToolbarView(
        textEditCallback: (DatabaseTextEditResult) -> Unit,
        serializeCallback: (SerializeResult) -> Unit
    ) {
        fragment?.get()?.apply {
            if (!isAdded) {
                return
            }
            (this as? EditLabelFragment)?.apply { registerBackStackEntryObserver(this) }

            // Callbacks are replaced even when the toolbar already exists, so a repeated call
            // updates them without adding a second toolbar.
            this@EditLabelRouter.serializeCallback = serializeCallback
            this@EditLabelRouter.textEditCallback = textEditCallback
            // The toolbar lives in this fragment's child manager, where its container is and where
            // hideSerializeToolbar and the text inputs look it up.
            if (childFragmentManager.findFragmentById(R.id.database_toolbar_fragment_container) != null) {
                return
            }
            childFragmentManager.beginTransaction().apply {
                val fragment = SerializeToolbarFragment()
                replace(R.id.database_toolbar_fragment_container, fragment)
                commit()
            }
        }
    }

    override fun hideSerializeToolbar() {
        // Callbacks are dropped first, even if the fragment is gone, so a result arriving after
        // hiding is not delivered.
        serializeCallback = null
        textEditCallback = null
        (fragment?.get() as? EditLabelFragment)?.apply {
            // No transaction is committed against an activity that is finishing or destroyed.
            if (activity?.isFinishing == true || activity?.isDestroyed == true) {
                return
            }

            val toolbarFragment = childFragmentManager
                .findFragmentById(R.id.database_toolbar_fragment_container) as? SerializeToolbarFragment
                ?: return

            toolbarFragment.parentFragmentManager.beginTransaction().let { transaction ->
                transaction.remove(toolbarFragment)
                transaction.commit()
            }
        }
    }

    override fun showDatabaseRowNotCheckedDialog() {
        val message = BrApplication.instance.getString(R.string.at_least_check_box)
        (fragment?.get() as? EditLabelFragment)?.apply {
            // Uses the host's context and shows the message as the dialog title with only an OK
            // button that dismisses it.
            AlertDialog.Builder(context).apply {
                setTitle(message)
                setPositiveButton(android.R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                }
                create().show()
            }
        }
    }

    companion object {
        /**
         * CSV types only; SUPPORTED_MIME_TYPES adds the spreadsheet types, listing the
         * macro-enabled type in both letter cases.
         */
        val MIME_TYPES = arrayOf(
            "text/csv", "text/comma-separated-values"
        )

        val SUPPORTED_MIME_TYPES = arrayOf(
            "text/csv",
            "text/comma-separated-values",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-excel",
            "application/vnd.ms-excel.sheet.macroEnabled.12",
            "application/vnd.ms-excel.sheet.macroenabled.12",
        )

        /**
         * Extras are put only for non-null arguments; the "EditLabelTemplateInfoKey" extra is what
         * assembleModule reads back from the activity intent.
         */
        fun createIntent(
            context: Context,
            uri: Uri?,
            categoryData: TemplateCategoryData?
        ): Intent {
            return Intent(context, EditLabelActivity::class.java).apply {
                if (uri != null) {
                    putExtra("EditLabelUriKey", uri)
                }
                if (categoryData != null) {
                    // The cast requires TemplateCategoryData to be Serializable, because putExtra
                    // needs a Serializable or Parcelable value.
                    putExtra("EditLabelTemplateInfoKey", categoryData as Serializable)
                }
            }
        }

        /**
         * Wires the module: the presenter gets the view and a new router, then an LbxInteractor
         * built from url and the intent's template info is linked both ways with the presenter.
         */
        fun assembleModule(url: Uri?, fragment: EditLabelFragment) {
            val presenter =
                (fragment.presenter as? EditLabelPresenter)?.also {
                    it.view = WeakReference(fragment)
                    it.router = EditLabelRouter(fragment)
                }
            // If the fragment's presenter is not an EditLabelPresenter, nothing is wired and no
            // interactor is created.
            presenter ?: return
            val templateInfo = fragment.run {
                activity?.takeIf { it.intent != null }?.intent?.run {
                    this.getSerializableExtraOfOS(
                        "EditLabelTemplateInfoKey",
                        TemplateCategoryData::class.java
                    )
                }
            }
            val interaction = LbxInteractor(url, templateInfo as? TemplateCategoryData).also {
                presenter.interaction = it
                it.presenter = WeakReference(presenter)
                // The owner comes from the fragment's activity, which may be null while the
                // fragment is detached.
                it.owner = EditLabelContracts.getLbxOwnerFrom(fragment.activity)
            }
            // Binding the label view needs the fragment's view; if it is not created yet, the
            // document is not attached here and reassembleModule can bind it later.
            fragment.view?.findViewById<LbxFreeMovableScrollView>(R.id.label_view)?.lbxView?.apply {
                dataSource = interaction.document
            }
        }

        /**
         * Reconnects the module's components to the given fragment and its current view.
         */
        fun reassembleModule(fragment: EditLabelFragment) {
            (fragment.presenter as? EditLabelPresenter)?.run {
                fragment.view?.apply {
                    findViewById<LbxFreeMovableScrollView>(R.id.label_view)?.lbxView?.apply {
                        // The data source becomes null if the presenter's interaction is not an
                        // LbxInteractor.
                        dataSource = (interaction as? LbxInteractor)?.document
                    }
                }
            }
            // These two links are reset for any presenter type, unlike the view binding above,
            // which needs an EditLabelPresenter.
            fragment.presenter.router?.fragment = WeakReference(fragment)
            fragment.presenter.view = WeakReference(fragment)
        }
    }
}
