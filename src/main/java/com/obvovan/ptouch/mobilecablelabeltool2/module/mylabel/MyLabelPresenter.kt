/*
 * Connects the my-label view, an interaction layer and a router. Lifecycle, menu and search events
 * pass LbxFindConditions to interaction. Found labels come back through onCreateMyLabels to the
 * view, and navigation and dialogs go to the router. Each collaborator is a nullable property, so
 * calls made before it is assigned are skipped through safe calls. The view is held through a
 * WeakReference, so this ViewModel does not keep it reachable.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel

import androidx.lifecycle.ViewModel
import com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel.dialog.ErrorDialogFragment
import java.lang.ref.WeakReference

class MyLabelPresenter :
    ViewModel(),
    MyLabelContracts.Presention,
    MyLabelContracts.InteractionCallback{

    override var interaction: MyLabelContracts.Interaction? = null
    override var router: MyLabelContracts.Router? = null
    override var view: WeakReference<MyLabelContracts.PresentionCallback>? = null

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume(conditions: LbxFindConditions) {
        interaction?.setup(conditions)
    }

    override fun onSelectMenuItem(conditions: LbxFindConditions) {
        interaction?.setup(conditions)
    }

    override fun onSearchText(conditions: LbxFindConditions) {
        interaction?.setup(conditions)
    }

    override fun onCreateMyLabels(list: List<MyLabelEntity>) {
        view?.get()?.updateLbxFileList(list)
    }



    /**
     * Tab selection asks for a fresh search with findLbxFiles, while resume, menu and search
     * events call setup.
     */
    override fun onSelectTab(conditions: LbxFindConditions) {
        interaction?.findLbxFiles(conditions)
    }

    override fun onSelectLbxFile(selectedFile: MyLabelEntity) {
        router?.showEditLabelView(selectedFile)
    }

    /**
     * Files are deleted only after the user confirms the alert; the alert receives the number of
     * selected labels.
     */
    override fun onDeleteButton(myLabelList: List<MyLabelEntity>, conditions: LbxFindConditions) {
        router?.showDeleteFileConfirmAlert(
            myLabelList.size,
            object : ErrorDialogFragment.ErrorDialogListener {
                override fun onDialogPositiveClick() {
                    interaction?.delete(myLabelList, conditions)
                }
            })
    }

    override fun onTapShareButton(savedFileList: List<MyLabelEntity>) {
        router?.showShareSheet(savedFileList)
    }

    /**
     * The callback shows the typed text, writes it into the caller's conditions object in place
     * and reruns setup with it.
     */
    override fun onTapSearchView(conditions: LbxFindConditions) {
        router?.showSearchView{
            view?.get()?.updateSearchFileKey(it.text)
            conditions.searchKey = it.text
            interaction?.setup(conditions)
        }

    }

}
