/*
 * Defines the pieces of the CSV transfer screen. The view asks the presenter to start. The
 * presenter drives an Interaction that loads file names and builds transfer paths, and the results
 * return through the callback interfaces. A Router then opens the transfer dialog.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.transfercsv

import android.content.Context
import android.net.Uri

import androidx.fragment.app.Fragment

import java.lang.ref.WeakReference

/**
 * This specifies the contract between the view and the presenter.
 */
object TransferCSVContracts {
    /**
     * Presenterが実装するインターフェース
     */
    interface Presention {
        /**
         * Weak, so the presenter does not keep a destroyed view alive. It can read as null and
         * must be checked before use.
         */
        var view: WeakReference<PresentionCallback>?
        var interaction: Interaction?
        var router: Router?

        fun onCreate(context: Context, uris: Array<Uri>) {}
        fun transferButtonDidTap()
    }

    /**
     * Presenterからの通知を受けるViewが実装するインターフェース
     */
    interface PresentionCallback {
        fun updateCSVFileList(files: List<String>)
    }

    /**
     * CSVファイル一覧の読み込みと転送用パス一覧の作成を行うインターフェース
     */
    interface Interaction {
        var presenter: WeakReference<InteractionCallback>?
        fun setup(context: Context, uris: Array<Uri>)
        fun createTransferFilePathList()
    }

    /**
     * Interactionの処理結果を受け取るインターフェース
     */
    interface InteractionCallback {
        fun transferCSVFileListDidLoad(files: List<String>)
        fun transferCSVFilePathListDidCreate(pathList: Array<String>)
    }

    /**
     * 画面遷移を行うインターフェース
     */
    interface Router {
        var fragment: WeakReference<Fragment>?
        fun showTransferDialog(pathList: Array<String>)
    }
}
