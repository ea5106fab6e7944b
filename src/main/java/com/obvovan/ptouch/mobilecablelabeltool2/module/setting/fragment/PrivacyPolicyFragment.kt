/*
 * Shows the privacy policy as one text view built from string resources, with web URLs made
 * clickable, plus a toolbar back button that calls safePopBackStack. When the view is created, it
 * checks which destination sits under it on the navigation back stack. If the locale is not China
 * and that destination is ChinaAgreementFragment, it pops itself straight away, though listeners
 * and text are still set up afterwards. The binding is held only between onCreateView and
 * onDestroyView, and setupTextView reads it, so that method must run after inflation.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.fragment

import android.os.Bundle
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.text.util.LinkifyCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.findNavController
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentPrivacyPolicyBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.extension.isChina
import com.obvovan.ptouch.mobilecablelabeltool2.module.startup.fragment.ChinaAgreementFragment
import java.util.Locale

class PrivacyPolicyFragment : Fragment(), FragmentExtension {

    private var fragmentPrivacyPolicyBinding: FragmentPrivacyPolicyBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return FragmentPrivacyPolicyBinding.inflate(inflater, container, false)
            .also { fragmentPrivacyPolicyBinding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val backStackEntry = findNavController().previousBackStackEntry
        // Class names come from both plain fragment and dialog destinations; any other destination
        // type, or no previous entry at all, gives an empty string, which never equals the class
        // name, so no pop happens.
        val previousFragmentName = when (val dest = backStackEntry?.destination) {
            is FragmentNavigator.Destination -> dest.className
            is DialogFragmentNavigator.Destination -> dest.className
            else -> ""
        }
        val locale = Locale.getDefault()
        // Both conditions must hold: a Chinese locale arriving from ChinaAgreementFragment stays
        // on this screen, and a non-China locale arriving from anywhere else also stays.
        if (!locale.isChina() && previousFragmentName == ChinaAgreementFragment::class.java.name) {
            safePopBackStack()
        }
        setupListeners()
        setupTextView()
    }

    private fun setupListeners() {
        // The toolbar is found through the fragment's view, not through the binding, so this needs
        // onViewCreated to have run.
        view?.findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener {
            safePopBackStack()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once the binding is cleared, the safe call in setupTextView does nothing if it runs
        // later.
        fragmentPrivacyPolicyBinding = null
    }

    private fun setupTextView() {
        fragmentPrivacyPolicyBinding?.privacyPolicyTextView?.apply {
            val settingTabTitle = getString(R.string.tab_setting)
            val informationTitle = getString(R.string.information)
            val usageInfoTitle = getString(R.string.usage_info)
            val usageBolapTitle = getString(R.string.usage_bolap_title)

            // Exact Locale equality, so only the simplified Chinese locale matches; a locale with
            // just the language, or another Chinese region, takes the formatted branch.
            val isSimplifiedChinese = Locale.getDefault() == Locale.SIMPLIFIED_CHINESE

            // List order is display order; the simplified Chinese branch fetches the two appendix
            // strings without format arguments, while other locales fill them with the four
            // setting, information, usage info and usage title strings.
            val privacyPolicyLines = listOf(
                getString(R.string.eula_generic_msg_privacy_policy),
                getString(R.string.eula_generic_msg_privacy_policy_1),
                getString(R.string.eula_generic_msg_privacy_policy_title1),
                getString(R.string.eula_generic_msg_privacy_policy1),
                getString(R.string.eula_generic_msg_privacy_policy_title2),
                getString(R.string.eula_generic_msg_privacy_policy2),
                getString(R.string.eula_generic_msg_privacy_policy2_appendix),
                if (isSimplifiedChinese)
                    getString(R.string.eula_generic_msg_privacy_policy2_appendix_2)
                 else
                    getString(
                    R.string.eula_generic_msg_privacy_policy2_appendix_2,
                    settingTabTitle,
                    informationTitle,
                    usageInfoTitle,
                    usageBolapTitle
                ),
                getString(R.string.eula_generic_msg_privacy_policy_title3),
                if (isSimplifiedChinese)
                    getString(R.string.eula_generic_msg_privacy_policy3_firebase)
                else
                    getString(
                    R.string.eula_generic_msg_privacy_policy3_firebase,
                    settingTabTitle,
                    informationTitle,
                    usageInfoTitle,
                    usageBolapTitle
                )
            )
            // Each entry becomes its own line in the text view.
            text = privacyPolicyLines.joinToString(separator = "\n")
            // Links are added after the text is set, so they cover the final joined text.
            LinkifyCompat.addLinks(this, Linkify.WEB_URLS)
        }
    }

}
