/*
 * Shows a consent screen in which the OK button is enabled only while both checkboxes are checked,
 * and links to the EULA, transfer information and privacy policy screens. Pressing OK records EULA
 * agreement and sets Firebase analytics collection from the site-transfers choice. It then either
 * finishes the activity or moves on to the welcome page, depending on the launch flags. Outside
 * the China locale, onViewCreated first finishes the activity if the EULA was already agreed, and
 * otherwise pops the back stack. Back presses send the task to the background.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.startup.fragment

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment

import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentChinaAgreementBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.extension.isChina
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.google.firebase.analytics.FirebaseAnalytics

import java.util.Locale

class ChinaAgreementFragment : Fragment(), FragmentExtension {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every access goes through ?. and does
     * nothing while no view exists.
     */
    private var fragmentChinaAgreementBinding: FragmentChinaAgreementBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = FragmentChinaAgreementBinding.inflate(inflater, container, false)
        fragmentChinaAgreementBinding = root
        return root.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the EULA was already agreed, return stops initView and setListeners from running on
        // a finishing activity.
        if (!Locale.getDefault().isChina()) {
            if (AppPreferences.AppInfo.isEulaAgreed()) {
                activity?.finish()
                return
            }
            safePopBackStack()
        }

        initView()
        setListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fragmentChinaAgreementBinding = null
    }

    private fun showWelcomePageView() {
        val direction = ChinaAgreementFragmentDirections.toWelcomePage()
        safeNavigate(direction)
    }

    private fun initView() {
        fragmentChinaAgreementBinding?.termsServiceTextView?.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        fragmentChinaAgreementBinding?.personalInformationTextView?.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        fragmentChinaAgreementBinding?.siteTransfersTextView?.paintFlags = Paint.UNDERLINE_TEXT_FLAG
    }

    private fun setListeners() {
        // Each listener combines its own new state with the other box. For example, checking site
        // transfers while promotions is unchecked gives true && false, so OK stays disabled. A
        // missing binding counts as unchecked through ?: false.
        fragmentChinaAgreementBinding?.siteTransfersCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            fragmentChinaAgreementBinding?.okButton?.isEnabled = isChecked && fragmentChinaAgreementBinding?.personalizedPromotionsCheckBox?.isChecked ?: false
        }
        fragmentChinaAgreementBinding?.personalizedPromotionsCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            fragmentChinaAgreementBinding?.okButton?.isEnabled = isChecked && fragmentChinaAgreementBinding?.siteTransfersCheckBox?.isChecked ?: false
        }
        fragmentChinaAgreementBinding?.termsServiceTextView?.setOnClickListener {
            val direction = ChinaAgreementFragmentDirections.toEula()
            safeNavigate(direction)
        }
        fragmentChinaAgreementBinding?.siteTransfersTextView?.setOnClickListener {
            val direction = ChinaAgreementFragmentDirections.toTransferInformation()
            safeNavigate(direction)
        }
        fragmentChinaAgreementBinding?.personalInformationTextView?.setOnClickListener {
            val direction = ChinaAgreementFragmentDirections.toPrivacyPolicy()
            safeNavigate(direction)
        }
        fragmentChinaAgreementBinding?.okButton?.setOnClickListener {
            AppPreferences.AppInfo.setEulaAgreed(true)
            // Without a context the handler stops here, after the EULA flag has already been
            // saved.
            val firebaseAnalytics = FirebaseAnalytics.getInstance(context ?: return@setOnClickListener)
            // Only the site-transfers box feeds the stored flag, and analytics collection is then
            // switched on or off to match that value.
            AppPreferences.AppInfo.EnableSendInformationToBOLAP.value = fragmentChinaAgreementBinding?.siteTransfersCheckBox?.isChecked == true
            firebaseAnalytics.setAnalyticsCollectionEnabled(AppPreferences.AppInfo.EnableSendInformationToBOLAP.value)
            // If this is not the first launch, the activity finishes. On a first launch where the
            // welcome page has not been shown yet, the fragment navigates there. Otherwise nothing
            // happens.
            if (!AppPreferences.AppInfo.FirstLaunch.value) {
                activity?.finish()
            } else if (!AppPreferences.AppInfo.WelcomePageIsShown.value){
                showWelcomePageView()
            }
        }

        // Registered with viewLifecycleOwner, so the callback is removed along with the view. Back
        // hides the task instead of leaving the consent screen.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            activity?.moveTaskToBack(true)
        }
    }
}
