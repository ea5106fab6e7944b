/*
 * Shows the end user licence agreement as one long text view with clickable web links. On view
 * creation it checks the previous navigation back stack entry; outside the China locale, it calls
 * safePopBackStack at once when that entry is the China agreement screen. It then wires the
 * toolbar and fills the text. setupTextView loads the agreement and privacy sections in a fixed
 * order, uses an exact locale comparison to decide whether two sections get format arguments,
 * joins them with newlines and linkifies the result. The binding is held only while the view
 * exists.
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
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentEulaBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.extension.isChina
import com.obvovan.ptouch.mobilecablelabeltool2.module.startup.fragment.ChinaAgreementFragment
import java.util.Locale

class EndUserLicenseFragment : Fragment(), FragmentExtension {
    /**
     * This is null outside the view lifecycle and is cleared in onDestroyView, so setupTextView
     * does nothing while it is null.
     */
    private var fragmentEulaBinding: FragmentEulaBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentEulaBinding = FragmentEulaBinding.inflate(inflater, container, false)
        return fragmentEulaBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setup toolbar
        view.findViewById<Toolbar>(R.id.toolbar)?.let {
            val navIcon = R.drawable.ic_arrow_back
            it.setNavigationIcon(navIcon)
        }

        // This holds the class name of the screen beneath this one. It is null when there is no
        // previous entry and empty for destination types other than dialog or fragment, and
        // neither of those can match the China agreement check below.
        val latestFragment = findNavController().previousBackStackEntry?.destination?.let {
            when (it) {
                is DialogFragmentNavigator.Destination -> it.className
                is FragmentNavigator.Destination -> it.className
                else -> ""
            }
        }

        // if user is not in China & the fragment is started from China Agreement, pop eula fragment from the back stack
        if (!Locale.getDefault().isChina() && latestFragment == ChinaAgreementFragment::class.java.name) {
            // Only the pop is requested here; onViewCreated still goes on to set the listeners and
            // the text below.
            safePopBackStack()
        }

        setupListeners()

        setupTextView()
    }

    /**
     * This is the same back action as the toolbar set up in onViewCreated; view is non-null here
     * because this runs from onViewCreated.
     */
    private fun setupListeners() {
        view?.findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener {
            safePopBackStack()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding lets the destroyed view be freed, and later calls through the
        // binding become no-ops.
        fragmentEulaBinding = null
    }

    /**
     * setup End User Licence Agreement
     */
    private fun setupTextView() {
        fragmentEulaBinding?.eulaTextView?.let {

            val appName = getString(R.string.appname_mCLT2)
            val setting = getString(R.string.tab_setting)
            val information = getString(R.string.information)
            val usageInfo = getString(R.string.usage_info)
            val bolapOption = getString(R.string.usage_bolap_title)
            // This is compared with Locale.equals, so only a default locale equal to zh_CN in
            // every field, script and variant included, counts as Chinese here. Locales such as
            // zh_TW, en_CN or a script-tagged zh_Hans_CN all take the formatted branch.
            val strChinaLocale = Locale.SIMPLIFIED_CHINESE
            // The locale is read once here, so both locale-dependent sections below use the same
            // value.
            val getCurrentLocale = Locale.getDefault()

            // The list order is the display order: the agreement text with the app name inserted,
            // then alternating titles and bodies, then the analytics and privacy sections.
            val eulaItems: List<String> = listOf(
                getString(
                    R.string.eula_licence_agreement_mock,
                    appName
                ),
                getString(R.string.eula_licence_agreement_title1),
                getString(R.string.eula_licence_agreement_mock2),
                getString(R.string.eula_licence_agreement_title2),
                getString(R.string.eula_licence_agreement_mock3),
                getString(R.string.eula_licence_agreement_title3),
                getString(R.string.eula_licence_agreement_mock4),
                getString(R.string.eula_licence_agreement_title4),
                getString(R.string.eula_licence_agreement_mock5),
                getString(R.string.eula_licence_agreement_title5),
                getString(R.string.eula_licence_agreement_mock6),
                getString(R.string.eula_licence_agreement_title6),
                getString(R.string.eula_licence_agreement_mock7),
                getString(R.string.eula_licence_agreement_title7),
                getString(R.string.eula_licence_agreement_mock8),
                getString(R.string.eula_licence_agreement_title8),
                getString(R.string.eula_licence_agreement_mock9),
                getString(R.string.eula_licence_agreement_title9),
                getString(R.string.eula_licence_agreement_mock10),
                getString(R.string.eula_licence_agreement_title10),
                getString(R.string.eula_licence_agreement_mock11),
                getString(R.string.eula_licence_agreement_title11),
                getString(R.string.eula_licence_agreement_mock12),
                getString(R.string.eula_licence_agreement_title12),
                getString(R.string.eula_licence_agreement_mock13),
                getString(R.string.eula_licence_agreement_title13),
                getString(R.string.eula_licence_agreement_mock14),
                getString(R.string.eula_licence_agreement_title14),
                getString(R.string.eula_licence_agreement_mock15),
                getString(R.string.eula_licence_agreement_title15),
                getString(R.string.eula_licence_agreement_mock16),
                getString(R.string.eula_generic_title_analytics),
                getString(R.string.eula_generic_msg_privacy_policy),
                getString(R.string.eula_generic_msg_privacy_policy_1),
                getString(R.string.eula_generic_msg_privacy_policy_title1),
                getString(R.string.eula_generic_msg_privacy_policy1),
                getString(R.string.eula_generic_msg_privacy_policy_title2),
                getString(R.string.eula_generic_msg_privacy_policy2),
                getString(R.string.eula_generic_msg_privacy_policy2_appendix),
                if (getCurrentLocale == strChinaLocale)
                    getString(
                        R.string.eula_generic_msg_privacy_policy2_appendix_2
                    ) else
                    getString(
                        R.string.eula_generic_msg_privacy_policy2_appendix_2,
                        setting,
                        information,
                        usageInfo,
                        bolapOption
                    ),
                getString(R.string.eula_generic_msg_privacy_policy_title3),
                if (getCurrentLocale == strChinaLocale)
                    getString(
                        R.string.eula_generic_msg_privacy_policy3_firebase
                    ) else
                    getString(
                        R.string.eula_generic_msg_privacy_policy3_firebase,
                        setting,
                        information,
                        usageInfo,
                        bolapOption
                    )
            )
            // Joining with a single newline puts every title and body on its own line, with no
            // blank line between them unless a string itself ends in one.
            val eulaStringText = eulaItems.joinToString("\n")

            // The text must be set before linkifying, because addLinks scans only the text
            // currently in the view and adds URL spans to it.
            it.text = eulaStringText
            // add link to clickable items
            LinkifyCompat.addLinks(it, Linkify.WEB_URLS)
        }
    }
}
