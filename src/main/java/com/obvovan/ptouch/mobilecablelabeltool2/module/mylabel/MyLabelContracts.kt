/*
 * Groups the interfaces of the My Label screen. The view reports events to Presention, which
 * drives Interaction for finding and deleting lbx files and Router for navigation. Interaction
 * returns its results through InteractionCallback, and the presenter pushes them to
 * PresentionCallback. Views and the router's fragment are held as WeakReferences. Many calls take
 * an LbxFindConditions, so the saved type, sort key, order and search key travel with each
 * request.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel

import androidx.fragment.app.Fragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel.dialog.ErrorDialogFragment
import java.lang.ref.WeakReference

object MyLabelContracts {

    interface Interaction {
        fun findLbxFiles(conditions: LbxFindConditions)

        fun delete(myLabelList: List<MyLabelEntity>, conditions: LbxFindConditions)

        /**
         * setup has an empty default, so implementers need not override it.
         */
        fun setup(conditions: LbxFindConditions) = Unit

        var presenter: WeakReference<InteractionCallback>?
    }

    interface InteractionCallback {
        fun onCreateMyLabels(list: List<MyLabelEntity>)
    }

    interface Router {
        fun showEditLabelView(selectedFile: MyLabelEntity)

        /**
         * The search screen reports its result through this callback, not through a return value.
         */
        fun showSearchView(searchTextEditCallback: ((result: SearchTextEditResult) -> Unit))

        fun showShareSheet(savedFileList: List<MyLabelEntity>)

        fun showDeleteFileConfirmAlert(fileCount: Int, listener: ErrorDialogFragment.ErrorDialogListener?)

        var fragment: WeakReference<Fragment>?
    }

    interface Presention {
        /**
         * onCreate and onDestroy default to no-ops, while onResume has no default and needs the
         * current conditions.
         */
        fun onCreate() = Unit

        fun onResume(conditions: LbxFindConditions)

        fun onDestroy() = Unit

        fun onSelectMenuItem(conditions: LbxFindConditions)

        fun onSelectLbxFile(selectedFile: MyLabelEntity)

        fun onTapShareButton(savedFileList: List<MyLabelEntity>)

        fun onTapSearchView(conditions: LbxFindConditions)

        fun onSearchText(conditions: LbxFindConditions)

        fun onDeleteButton(myLabelList: List<MyLabelEntity>, conditions: LbxFindConditions)

        fun onSelectTab(conditions: LbxFindConditions)

        var interaction: Interaction?

        var view: WeakReference<PresentionCallback>?

        var router: Router?
    }

    interface PresentionCallback {
        fun updateLbxFileList(list: List<MyLabelEntity>)

        fun updateSearchFileKey(searchKey: String)
    }
}
