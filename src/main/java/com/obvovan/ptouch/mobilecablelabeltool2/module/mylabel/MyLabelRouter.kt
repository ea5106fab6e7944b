/*
 * Routes the label list screen to editing, delete confirmation, sharing and search, holding its
 * fragment only through a weak reference, so each action does nothing once that fragment is gone.
 * The companion wires a new interactor, router and presenter together on first assembly; on
 * reassembly it only points the existing router and presenter at the new fragment. A pending
 * search callback carries over from the previous router and is fed by a saved-state observer on
 * the current back stack entry, so results return after visiting the suggestion list.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelRouter
import com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel.dialog.ErrorDialogFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.searchTemplate.SearchTemplateScope
import java.io.File
import java.lang.ref.WeakReference

internal class MyLabelRouter : MyLabelContracts.Router, FragmentExtension {

    override var fragment: WeakReference<Fragment>? = null


    override fun showEditLabelView(selectedFile: MyLabelEntity) {
        val context = fragment?.get()?.context ?: return
        // Passes the label's lbx path as the uri, so a label with no lbxFile opens the edit screen
        // with a null uri.
        val intent =
            EditLabelRouter.createIntent(context, uri = selectedFile.lbxFile?.path, null)
        context.startActivity(intent)
    }


    override fun showDeleteFileConfirmAlert(fileCount: Int, listener: ErrorDialogFragment.ErrorDialogListener?) {
        fragment?.get()?.let {
            val context = it.context ?: return@let
            // A count of exactly 1 uses the singular message; any other count, such as 3, is
            // passed as the plural string's argument.
            val alertTitle =
                if (fileCount == 1) context.getString(R.string.delete_label_confirm)
                else context.getString(R.string.delete_labels_confirm, fileCount)
            val dialog = ErrorDialogFragment.newInstance(
                alertTitle,
                context.getString(R.string.delete),
                context.getString(R.string.select_cancel),
                enableCanceledOnTouchOutside = true
            )
            dialog.listener = listener
            fragment?.get()?.parentFragmentManager?.let { manager ->
                dialog.show(manager, "ErrorDialogFragment")
            }
        }
    }


    override fun showShareSheet(savedFileList: List<MyLabelEntity>) {
        // Prefers lbxsFile, otherwise builds a File from the lbx path; entries with neither are
        // dropped, so the shared list can be shorter than the selection.
        val fileList = savedFileList.mapNotNull { item ->
            item.lbxsFile
                ?: item.lbxFile?.path?.path?.let { path ->
                    File(path)
                }
        }

        fragment?.get()?.let { fragment ->
            fragment.startShareActivity(fileList, null, type = "application/octet-stream")
        }
    }

    private var searchTextEditCallback: ((SearchTextEditResult) -> Unit)? = null
    /**
     * The callback is stored before navigating so the back stack observer can deliver the result
     * when the suggestion list returns.
     */
    override fun showSearchView(searchTextEditCallback: (SearchTextEditResult) -> Unit) {
        this.searchTextEditCallback = searchTextEditCallback
        val routing = MyLabelFragmentDirections.toSuggestList(
            SearchTemplateScope.SearchAllCategory.placeHolder,
            AppPreferences.AppInfo.SearchKey.value
        )
        fragment?.get()?.let {
            val fragment = it
            fragment.safeNavigate(routing)
        }
    }

    // Forwards the search text returned through the back stack entry to the pending callback.
    private fun registerBackStackEntryObserver(fragment: MyLabelFragment) {
        // Skips observing when no nav controller or current entry is available, because
        // findNavController throws if the fragment is not hosted by one.
        val currentBackStackEntry = runCatching {
            fragment.findNavController().currentBackStackEntry
        }.getOrNull() ?: return

        (currentBackStackEntry.savedStateHandle.getLiveData<SearchTextEditResult>(
            "SearchTextEditResultKey"
        )).observe(fragment.viewLifecycleOwner) { searchText ->
            searchTextEditCallback?.invoke(searchText)
        }
    }

    companion object {
        fun assembleModule(fragment: MyLabelFragment) {
            val interactor = MyLabelInteractor()
            val router = MyLabelRouter()
            (fragment.presenter.router as? MyLabelRouter)?.searchTextEditCallback?.let {
                router.searchTextEditCallback = it
            }
            router.registerBackStackEntryObserver(fragment)
            (fragment.presenter as? MyLabelPresenter)?.run {
                this.interaction = interactor
                this.view = WeakReference(fragment)
                this.router = router
                interactor.presenter = WeakReference(this)
            }
            router.fragment = WeakReference(fragment)
        }

        fun reassembleModule(fragment: MyLabelFragment) {
            fragment.presenter.router?.run {
                this.fragment = WeakReference(fragment)
            }
            fragment.presenter.view = WeakReference(fragment)
            (fragment.presenter.router as? MyLabelRouter)?.registerBackStackEntryObserver(fragment)
        }
    }
}
