/*
 * Builds the home module for an activity. It creates the presenter, interactor and router, and
 * gives the activity the only strong reference to the presenter. The presenter holds the
 * interactor and router, while every back-reference is weak.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.home

import androidx.appcompat.app.AppCompatActivity
import java.lang.ref.WeakReference

class HomeRouter : HomeContracts.Router {
    override var activity: WeakReference<AppCompatActivity>? = null

    companion object {
        fun assembleModule(activity: HomeActivity) {

            val presenter = HomePresenter()
            val interactor = HomeInteractor()
            val router = HomeRouter()

            // The interactor refers to the presenter only weakly, so this assignment is what keeps
            // the presenter alive.
            activity.presenter = presenter
            presenter.apply {
                interaction = interactor
                view = WeakReference(activity)
                this.router = router
            }

            interactor.presenter = WeakReference(presenter)

            router.activity = WeakReference(activity)
        }
    }
}
