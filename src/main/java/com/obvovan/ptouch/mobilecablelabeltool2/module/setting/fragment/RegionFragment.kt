/*
 * Lets the user pick the template region from radio buttons: first an automatic entry, then the
 * sorted localized region names. The button matching the stored region is checked. A new choice is
 * written to AppPreferences, and the CloudFileManager category check date and content cache are
 * reset. Views are inflated through a context themed as a fullscreen dialog, and the binding is
 * cleared in onDestroyView.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentRegionBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.Region
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.network.CloudFileManager
import java.util.Locale

class RegionFragment : Fragment(), FragmentExtension {

    private var fragmentRegionBinding: FragmentRegionBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The inflater is cloned with the fullscreen dialog theme, so the layout's theme
        // attributes resolve against that style instead of the activity's.
        return FragmentRegionBinding.inflate(
            inflater.cloneInContext(ContextThemeWrapper(activity, R.style.AppTheme_FullscreenDialog)),
            container,
            false
        ).also { fragmentRegionBinding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fragmentRegionBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val sortedCountriesNames = Region.sortedLocalizedRegions().toMutableList()

        // The auto label names the device's country only when that display name is in the region
        // list; otherwise it shows the display name for the GB country code.
        val currentCountryName = if (sortedCountriesNames.contains(Locale.getDefault().displayCountry))
            getString(R.string.region_auto) + " (${Locale.getDefault().displayCountry})"
        else
            getString(R.string.region_auto) + " (${Locale("", "GB").displayCountry})"

//        First index is currentCountryName
        sortedCountriesNames.add(0, currentCountryName)

        // Each name gets its own inflated RadioButton added to the group; because the auto label
        // was inserted at index 0, it is always the first button.
        sortedCountriesNames.forEach { countryName ->
            val region = View.inflate(context, R.layout.part_region_list_item, null) as? RadioButton
            region?.text = countryName
            fragmentRegionBinding?.regionRadioGroup?.addView(region, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            // The stored region's name is used as a country code to get its display name; this is
            // empty when nothing is stored.
            val selectedCountryName = (AppPreferences.AppInfo.TemplateRegion.value)?.let {
                Locale("", it.name).displayCountry
            } ?: ""
            val checkedRegion =
                if (selectedCountryName.isBlank()) (getString(R.string.region_auto)) else selectedCountryName
            // With nothing stored, the check goes to any label containing the region_auto text,
            // which is the auto entry; otherwise it goes to the label exactly equal to the stored
            // region's display name.
            region?.isChecked =
                if (checkedRegion == getString(R.string.region_auto)) countryName.contains(
                    checkedRegion
                ) else countryName == checkedRegion
        }

        // The listener is attached after the initial checks above, so setting isChecked during
        // setup does not write preferences or reset caches.
        fragmentRegionBinding?.regionRadioGroup?.setOnCheckedChangeListener { group, checkedId ->
            group.findViewById<RadioButton>(checkedId)?.text?.toString()?.let { selectedCountryName ->
                AppPreferences.AppInfo.TemplateRegion.value = Region.valueFromDisplayCountry(selectedCountryName)
                CloudFileManager.resetCategoryCheckDate()
                CloudFileManager.resetAllContentsCache()

            }
        }
        fragmentRegionBinding?.toolbar?.setNavigationOnClickListener {
            safePopBackStack()
        }

    }

}
