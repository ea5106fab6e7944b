/*
 * Declares the view, presenter, interactor and router roles of the repeat screen, linked through
 * getter and setter pairs. The presenter takes done and cancel taps. The interactor's repeat takes
 * a RepeatEntity, and a nullable SerializeResult comes back through InteractionCallback. The
 * router ends the fragment with such a result.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serializerepeat

import androidx.fragment.app.Fragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeResult
import com.obvovan.ptouch.mobilecablelabeltool2.module.serializetoolbar.RepeatEntity
import java.lang.ref.WeakReference

/**
 * This is VIPER Contract interfaces
 */
object SerializeRepeatContracts {

    interface PresentionCallback {
        val presenter: Presention
    }

    interface Presention {
        /**
         * Back-links are weak references, so they do not by themselves keep the view or fragment
         * from being garbage-collected.
         */
        fun getView(): WeakReference<PresentionCallback>?
        fun setView(view: WeakReference<PresentionCallback>?)
        fun getRouter(): Router?
        fun setRouter(router: Router?)
        fun getInteraction(): Interaction?
        fun setInteraction(interaction: Interaction?)
        fun cancelButtonDidTap()
        fun doneButtonDidTap(entity: RepeatEntity)
    }

    interface Interaction {
        fun getPresenter(): WeakReference<InteractionCallback>?
        fun setPresenter(presenter: WeakReference<InteractionCallback>?)
        fun repeat(entity: RepeatEntity)
    }

    interface InteractionCallback {
        fun repeatResultDidCreate(result: SerializeResult?)
    }

    interface Router {
        fun getFragment(): WeakReference<Fragment>?
        fun setFragment(fragment: WeakReference<Fragment>?)
        fun endFragment(result: SerializeResult?)
    }
}
