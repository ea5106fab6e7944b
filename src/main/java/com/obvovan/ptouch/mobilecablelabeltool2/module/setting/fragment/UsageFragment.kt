/*
 * Shows the usage-information settings screen: a switch for sending usage information, a thanks
 * message, and rows that lead to the privacy policy and transfer-information screens. The view
 * binding is created in onCreateView and cleared in onDestroyView. onViewCreated attaches the
 * listeners before it loads the switch state. Turning the switch stores the choice and also turns
 * EventLogger and Firebase Analytics collection on or off to match.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.obvovan.ptouch.bolap.EventLogger
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentUsageBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.extension.isChina
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale

class UsageFragment : Fragment(), FragmentExtension {

    /**
     * Only valid between onCreateView and onDestroyView, which is why every access uses safe
     * calls.
     */
    private var fragmentUsageBinding: FragmentUsageBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentUsageBinding = FragmentUsageBinding.inflate(inflater, container, false)
        return fragmentUsageBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupListeners()
        // The listeners are already attached, so if the stored value differs from the switch's
        // current state, this assignment fires the checked-change listener too. That writes the
        // same preference back and syncs the logger and analytics with it.
        fragmentUsageBinding?.sendInfoSwitch?.isChecked =
            AppPreferences.AppInfo.EnableSendInformationToBOLAP.value
        fragmentUsageBinding?.usageStatusText?.text =
            getString(
                R.string.generic_title_gratitude_for_user,
                getString(R.string.appname_mCLT2)
            )
        // The transfer-information row is shown only when isChina() is true for the default
        // locale.
        fragmentUsageBinding?.transferInfoView?.visibility =
            if (Locale.getDefault().isChina()) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fragmentUsageBinding = null
    }

    private fun setupListeners() {
        // Looks the toolbar up through view, so this must run from onViewCreated or later.
        view?.findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener {
            safePopBackStack()
        }

        fragmentUsageBinding?.privacyPolicyView?.setOnClickListener {
            safeNavigate(UsageFragmentDirections.toPrivacyPolicy())
        }

        fragmentUsageBinding?.transferInfoView?.setOnClickListener {
            safeNavigate(UsageFragmentDirections.toTransferInformation())
        }

        // One switch value drives three settings at once, so the preference, EventLogger and
        // analytics collection never differ after a toggle.
        fragmentUsageBinding?.sendInfoSwitch?.setOnCheckedChangeListener { _, isChecked ->
            AppPreferences.AppInfo.EnableSendInformationToBOLAP.value = isChecked
            EventLogger.enableLogger = isChecked
            FirebaseAnalytics.getInstance(requireContext())
                .setAnalyticsCollectionEnabled(isChecked)
        }
    }

}
