/*
 * Declares the contracts that wire the help screen together: the view calls into a presenter,
 * which asks an interaction object to fetch or refresh help data and a router to navigate or show
 * progress. Results come back through the callback interfaces, and the view, presenter and
 * fragment are held only through weak references.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.help

import android.net.Uri
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

object HelpContracts {

    interface Presention {
        var view: WeakReference<PresentionCallback>?
        var interaction: Interaction?
        var router: Router?

        fun onCreate() {}
        fun refreshButtonDidTap()
        fun onItemClick(uri: Uri)
    }

    interface PresentionCallback {
        fun updateHelpList(entity: HelpEntity?)
    }

    interface Interaction {
        var presenter: WeakReference<InteractionCallback>?

        fun setup() {}
        fun refreshData(isForceRefresh: Boolean)
    }

    interface InteractionCallback {
        fun dataDidFetch(response: HelpEntity?)
        fun fetchDataFailed()
    }

    interface Router {
        var fragment: WeakReference<Fragment>?

        fun showVideoView(uri: Uri)
        fun showFailedView()
        fun showProgressView()
        fun dismissProgressView()

    }
}
