/*
 * Shows the startup licence agreement and sends the user on to the next startup screen. When the
 * view is created, a Chinese locale without a stored agreement goes straight to the China
 * agreement page and skips all setup. An agreed EULA whose welcome page has not been shown yet
 * goes to the welcome page. Otherwise, Back and No move the task to the background instead of
 * leaving. Yes is enabled once the scroll view reports reaching its end. Yes stores the agreement
 * and applies the analytics setting, then either finishes the activity (not first launch) or opens
 * the welcome page. The agreement text is assembled from string resources.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.startup.fragment

import android.os.Bundle
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.core.text.util.LinkifyCompat
import androidx.fragment.app.Fragment

import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentStartupEulaBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.extension.isChina
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.ObservableScrollView
import com.google.firebase.analytics.FirebaseAnalytics

import java.util.Locale

class StartUpEULAFragment : Fragment(), FragmentExtension {

    private var fragmentStartupEulaBinding: FragmentStartupEulaBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentStartupEulaBinding = FragmentStartupEulaBinding.inflate(inflater, container, false)
        return fragmentStartupEulaBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val locale = Locale.getDefault()
        if (locale.isChina() && AppPreferences.AppInfo.isEulaAgreed().not()) {

            // Display agreement page for China
            showChinaAgreementView()

            // Returning here skips setupListeners and setupTextView, so nothing on this screen is
            // wired up in this case.
            return
        }

        // EULA already agreed: display welcome page if it has not been shown yet.
        if (AppPreferences.AppInfo.isEulaAgreed() && AppPreferences.AppInfo.WelcomePageIsShown.value.not()) {

            // Navigation is requested here, but the code still falls through and sets up the
            // listeners and the text below.
            showWelcomePageView()
        }

        setupListeners()
        setupTextView()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        fragmentStartupEulaBinding = null
    }

    /**
     * Setup requisite listeners for [StartUpEULAFragment]
     */
    private fun setupListeners() {
        // The callback is bound to viewLifecycleOwner, so it is removed with the view;
        // moveTaskToBack(true) sends the whole task to the background instead of popping this
        // screen.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                activity?.moveTaskToBack(true)
            }
        })

        // Yes is enabled on the first scroll-end report, and onScrollNotEnded never disables it
        // again, so reading to the end once is enough.
        fragmentStartupEulaBinding?.fragmentEula?.EULAScrollView?.onScrollEndedListener = object : ObservableScrollView.ScrollEndedListener {
            override fun onScrollEnded(scrollView: ObservableScrollView?, x: Int, y: Int, oldx: Int, oldy: Int) {
                fragmentStartupEulaBinding?.eulaYesButton?.isEnabled = true
            }

            override fun onScrollNotEnded(scrollView: ObservableScrollView?, x: Int, y: Int, oldx: Int, oldy: Int) {}
        }

        fragmentStartupEulaBinding?.eulaNoButton?.setOnClickListener {
            activity?.moveTaskToBack(true)
        }

        fragmentStartupEulaBinding?.eulaYesButton?.setOnClickListener {
            // The agreement is saved before the context check, so it persists even when the
            // handler returns early because the fragment is detached.
            AppPreferences.AppInfo.setEulaAgreed(true)

            val context = context ?: return@setOnClickListener

            // In case of Canada we have to make "Send information" off by default
            if (Locale.getDefault().country == Locale.CANADA.country) {
                // Only the country codes are compared, so any locale with country CA matches,
                // whatever its language; this overwrites the stored value before analytics reads
                // it below.
                AppPreferences.AppInfo.EnableSendInformationToBOLAP.value = false
            }

            // Firebase collection follows the stored preference, which the Canada branch may just
            // have forced to false.
            FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(AppPreferences.AppInfo.EnableSendInformationToBOLAP.value)

            // When this is not the first launch, agreeing simply closes the activity and skips the
            // welcome page.
            if (AppPreferences.AppInfo.FirstLaunch.value.not()) {
                activity?.finish()
                return@setOnClickListener
            }

            // On first launch with the welcome page already marked shown, the click only saves the
            // agreement and does not navigate.
            if (AppPreferences.AppInfo.WelcomePageIsShown.value.not()) {

                showWelcomePageView()
            }
        }
    }

    /**
     * Navigate the user to the welcome page
     */
    private fun showWelcomePageView() {

        safeNavigate(
            directions = StartUpEULAFragmentDirections.toWelcomePage()
        )
    }

    /**
     * Navigate the user to the China agreement page
     */
    private fun showChinaAgreementView() {

        safeNavigate(
            directions = StartUpEULAFragmentDirections.toChinaAgreement()
        )
    }

    /**
     * Builds the full agreement and privacy text from string resources in a fixed order and shows
     * it in the EULA text view.
     */
    private fun setupTextView() {
        val products = getString(R.string.appname_mCLT2)
        val settings = getString(R.string.tab_setting)
        val information = getString(R.string.information)
        val usageInfo = getString(R.string.usage_info)
        val bolap = getString(R.string.usage_bolap_title)

        // The app name fills the format placeholder of the first agreement paragraph.
        val eulaAgreement1 = getString(R.string.eula_licence_agreement_mock, products)
        val eulaAgreement2 = getString(R.string.eula_licence_agreement_title1)
        val eulaAgreement3 = getString(R.string.eula_licence_agreement_mock2)
        val eulaAgreement4 = getString(R.string.eula_licence_agreement_title2)
        val eulaAgreement5 = getString(R.string.eula_licence_agreement_mock3)
        val eulaAgreement6 = getString(R.string.eula_licence_agreement_title3)
        val eulaAgreement7 = getString(R.string.eula_licence_agreement_mock4)
        val eulaAgreement8 = getString(R.string.eula_licence_agreement_title4)
        val eulaAgreement9 = getString(R.string.eula_licence_agreement_mock5)
        val eulaAgreement10 = getString(R.string.eula_licence_agreement_title5)
        val eulaAgreement11 = getString(R.string.eula_licence_agreement_mock6)
        val eulaAgreement12 = getString(R.string.eula_licence_agreement_title6)
        val eulaAgreement13 = getString(R.string.eula_licence_agreement_mock7)
        val eulaAgreement14 = getString(R.string.eula_licence_agreement_title7)
        val eulaAgreement15 = getString(R.string.eula_licence_agreement_mock8)
        val eulaAgreement16 = getString(R.string.eula_licence_agreement_title8)
        val eulaAgreement17 = getString(R.string.eula_licence_agreement_mock9)
        val eulaAgreement18 = getString(R.string.eula_licence_agreement_title9)
        val eulaAgreement19 = getString(R.string.eula_licence_agreement_mock10)
        val eulaAgreement20 = getString(R.string.eula_licence_agreement_title10)
        val eulaAgreement21 = getString(R.string.eula_licence_agreement_mock11)
        val eulaAgreement22 = getString(R.string.eula_licence_agreement_title11)
        val eulaAgreement23 = getString(R.string.eula_licence_agreement_mock12)
        val eulaAgreement24 = getString(R.string.eula_licence_agreement_title12)
        val eulaAgreement25 = getString(R.string.eula_licence_agreement_mock13)
        val eulaAgreement26 = getString(R.string.eula_licence_agreement_title13)
        val eulaAgreement27 = getString(R.string.eula_licence_agreement_mock14)
        val eulaAgreement28 = getString(R.string.eula_licence_agreement_title14)
        val eulaAgreement29 = getString(R.string.eula_licence_agreement_mock15)
        val eulaAgreement30 = getString(R.string.eula_licence_agreement_title15)
        val eulaAgreement31 = getString(R.string.eula_licence_agreement_mock16)
        val usageDataCollectionTitle = getString(R.string.eula_generic_title_analytics)
        val privacyPolicy1 = getString(R.string.eula_generic_msg_privacy_policy)
        val privacyPolicy2 = getString(R.string.eula_generic_msg_privacy_policy_1)
        val privacyPolicy3 = getString(R.string.eula_generic_msg_privacy_policy_title1)
        val privacyPolicy4 = getString(R.string.eula_generic_msg_privacy_policy1)
        val privacyPolicy5 = getString(R.string.eula_generic_msg_privacy_policy_title2)
        val privacyPolicy6 = getString(R.string.eula_generic_msg_privacy_policy2)
        val privacyPolicy7 = getString(R.string.eula_generic_msg_privacy_policy2_appendix)
        // when compares with Locale.equals, so only an exact simplified Chinese locale gets the
        // unformatted string; every other locale passes the settings, information, usage info and
        // bolap labels as four format arguments.
        val privacyPolicy8 = when (Locale.getDefault()) {
            Locale.SIMPLIFIED_CHINESE -> getString(R.string.eula_generic_msg_privacy_policy2_appendix_2)
            else -> getString(R.string.eula_generic_msg_privacy_policy2_appendix_2, settings, information, usageInfo, bolap)
        }
        val privacyPolicy9 = getString(R.string.eula_generic_msg_privacy_policy_title3)
        // The same locale rule as above applies to the Firebase paragraph.
        val privacyPolicy10 = when (Locale.getDefault()) {
            Locale.SIMPLIFIED_CHINESE -> getString(R.string.eula_generic_msg_privacy_policy3_firebase)
            else -> getString(R.string.eula_generic_msg_privacy_policy3_firebase, settings, information, usageInfo, bolap)
        }

        // The list order is the display order; entries are joined with a single newline, so any
        // extra spacing has to come from the resources themselves.
        val eulaText = listOf(
            eulaAgreement1,
            eulaAgreement2,
            eulaAgreement3,
            eulaAgreement4,
            eulaAgreement5,
            eulaAgreement6,
            eulaAgreement7,
            eulaAgreement8,
            eulaAgreement9,
            eulaAgreement10,
            eulaAgreement11,
            eulaAgreement12,
            eulaAgreement13,
            eulaAgreement14,
            eulaAgreement15,
            eulaAgreement16,
            eulaAgreement17,
            eulaAgreement18,
            eulaAgreement19,
            eulaAgreement20,
            eulaAgreement21,
            eulaAgreement22,
            eulaAgreement23,
            eulaAgreement24,
            eulaAgreement25,
            eulaAgreement26,
            eulaAgreement27,
            eulaAgreement28,
            eulaAgreement29,
            eulaAgreement30,
            eulaAgreement31,
            usageDataCollectionTitle,
            privacyPolicy1,
            privacyPolicy2,
            privacyPolicy3,
            privacyPolicy4,
            privacyPolicy5,
            privacyPolicy6,
            privacyPolicy7,
            privacyPolicy8,
            privacyPolicy9,
            privacyPolicy10
        ).joinToString(separator = "\n")
        fragmentStartupEulaBinding?.fragmentEula?.eulaTextView?.text = eulaText
        // Links are added after the text is set because addLinks scans the view's current text for
        // web URLs.
        fragmentStartupEulaBinding?.fragmentEula?.eulaTextView?.let { LinkifyCompat.addLinks(it, Linkify.WEB_URLS) }
    }
}
