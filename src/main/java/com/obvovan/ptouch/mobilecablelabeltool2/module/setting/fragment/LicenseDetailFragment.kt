/*
 * Displays one license. navArgs supplies a LicenseFile: its displayName becomes the toolbar title,
 * and the result of readLicense fills the text view. The binding lives from onCreateView to
 * onDestroyView. onViewCreated wires the back button first and then fills the view.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs

import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentLicenseDetailBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension

class LicenseDetailFragment: Fragment(), FragmentExtension {
    private var fragmentLicenseDetailBinding: FragmentLicenseDetailBinding? = null
    /**
     * Built lazily from the fragment's arguments Bundle on first access, through
     * LicenseDetailFragmentArgs.fromBundle. That call throws if licenseFile is missing or null.
     */
    private val args: LicenseDetailFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentLicenseDetailBinding = FragmentLicenseDetailBinding.inflate(inflater, container, false)
        return fragmentLicenseDetailBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        setupLicenseView()
    }

    private fun setupListeners() {
        // Both lookups are null-safe, so no listener is set if the view or the toolbar is absent.
        view?.findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener {
            safePopBackStack()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fragmentLicenseDetailBinding = null
    }

    private fun setupLicenseView() {
        fragmentLicenseDetailBinding?.toolbar?.title = args.licenseFile.displayName
        // Runs on the main thread each time the view is created again, for example after returning
        // from the back stack.
        fragmentLicenseDetailBinding?.licenseTextView?.text = args.licenseFile.readLicense()
    }
}
