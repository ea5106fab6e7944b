/*
 * Shows a list of the bundled licenses, each labelled by its display name. Tapping an entry
 * navigates to a detail screen and passes the chosen LicenseFile as the argument. The view binding
 * exists only between onCreateView and onDestroyView. Each access to it is null-safe, so a late
 * callback after the view is destroyed does nothing.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentLicenseBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension

private const val licensePath = "license"

class LicenseFragment : Fragment(), FragmentExtension {
    private var fragmentLicenseBinding: FragmentLicenseBinding? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment system adds the returned root to the
        // container itself.
        fragmentLicenseBinding = FragmentLicenseBinding.inflate(inflater, container, false)
        return fragmentLicenseBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        setupLicenseView()
    }

    private fun setupListeners() {
        // The toolbar is looked up on the inflated view rather than through the binding, and its
        // back arrow pops this screen.
        view?.findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener {
            safePopBackStack()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the destroyed view hierarchy, because the fragment can
        // outlive its view.
        fragmentLicenseBinding = null
    }

    private fun setupLicenseView() {
        // licenseFileList re-scans the assets on every read, so the labels here and the lookup on
        // click each build their own list.
        val displayNames = LicenseManager.licenseFileList.map { it.displayName }
        fragmentLicenseBinding?.licenseFileListView?.adapter =
            ArrayAdapter(
                requireContext(),
                R.layout.part_list_item,
                displayNames
            )
        fragmentLicenseBinding?.licenseFileListView?.setOnItemClickListener { _, _, position, _ ->
            val licenseFile = LicenseManager.licenseFileList.getOrNull(position) ?: return@setOnItemClickListener
            safeNavigate(LicenseFragmentDirections.toLicenseDetail(licenseFile))
        }
    }
}
