/*
 * Handles taps on the settings root screen, mostly by forwarding each one to the router. It also
 * turns sign-in results from the interactor into navigation. The view is held weakly, and
 * interaction and router are assigned from outside. Any of them left null makes the matching calls
 * do nothing. For the sign-in button, stored preferences decide between starting a login behind a
 * progress view and opening the login view.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.root

import androidx.lifecycle.ViewModel

import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrotherSite
import com.obvovan.ptouch.mobilecablelabeltool2.model.OrganizationData
import com.obvovan.ptouch.mobilecablelabeltool2.module.setting.fragment.UnitSelectDialogFragment

import java.lang.ref.WeakReference

class SettingRootPresenter : ViewModel(), SettingRootContracts.Presention, SettingRootContracts.InteractionCallback {

    override var view: WeakReference<SettingRootContracts.PresentionCallback>? = null
    override var interaction: SettingRootContracts.Interaction? = null
    override var router: SettingRootContracts.Router? = null

    override fun onCreate() {
        interaction?.setup()
    }

    override fun onTapUnitButton() {
        // After a unit change, the view reloads its preference values so that the new unit is
        // shown.
        router?.showUnitSelectDialog(object : UnitSelectDialogFragment.UnitSelectDialogListener {
            override fun onChangeUnit() {
                view?.get()?.updatePreferenceValues()
            }
        })
    }

    override fun onTapSupportButton() {
        router?.showSupportSite(BrotherSite.getSupportURL())
    }

    override fun printerButtonDidTap() {
        router?.showSelectPrinter()
    }

    override fun helpButtonDidTap() {
        router?.showHelpView()
    }

    override fun firmButtonDidTap() {
        router?.showFirmUpdateView()
    }

    override fun customFormButtonDidTap() {
        router?.showCustomFormList()
    }

    override fun regionButtonDidTap() {
        router?.showRegion()
    }

    override fun keepCopiesButtonDidTap() {
        // The callback refreshes the view once the keep-copies choice has been made.
        router?.showKeepCopiesDialog {
            view?.get()?.updatePreferenceValues()
        }
    }

    override fun linkWareButtonDidTap() {
        // All three must hold. For example, with keep sign-in on and a user name saved but
        // IsSignIn false, the login view opens with an empty list.
        val isSignIn = AppPreferences.AppInfo.KeepFlukeNetworksSignIn.value &&
                AppPreferences.AppInfo.UserName.value.isNotEmpty() && AppPreferences.AppInfo.IsSignIn.value
        if(isSignIn) {
            router?.showProgressView()
            interaction?.login()
        } else {
            router?.showFlukeLoginView(emptyList())
        }
    }

    override fun signInWithResult(isSuccess: Boolean, organizationList: List<OrganizationData>?) {
        if (isSuccess) {
            // One organization opens its project view. Three organizations open the login view to
            // choose from. An empty list has size 0, so it also opens the login view. Failure or a
            // null list reaches the failed view.
            if(organizationList?.size == 1) {
                router?.showProjectView(organizationList.first())
                return
            } else if (null != organizationList) {
                router?.showFlukeLoginView(organizationList)
                return
            }
        }
        router?.showSignInFailedView()
    }

    override fun stopLogin() {
        router?.dismissProgressView()
    }

    override fun transferCSVFileButtonDidTap() {
        // The file URIs chosen in the selection view are handed straight to the transfer view.
        router?.showCSVFileSelectView { fileUris ->
            router?.showTransferCSVFileView(fileUris)
        }
    }

    override fun onTapDefaultFontButton() {
        router?.showDefaultFontSelectView()
    }

    override fun onTapInformationButton() {
        router?.showInformationView()
    }

    /**
     * These lifecycle hooks only pass through to the inherited implementations.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
