/*
 * Receives row taps, folder taps and long presses from MyLabelListAdapter, each tagged with the
 * row position and the adapter's folderType.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel

import android.view.View

interface MyLabelListItemClickListener {
    fun onItemClick(view: View, position: Int, folderType: FolderType)
    fun onFolderClick(folderName: String, position: Int, folderType: FolderType)
    fun onItemLongClick(view: View, position: Int, folderType: FolderType)
}
