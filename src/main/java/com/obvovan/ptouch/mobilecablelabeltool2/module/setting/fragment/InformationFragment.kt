/*
 * Shows an information screen whose toolbar back button calls safePopBackStack and whose four rows
 * each pass a NavDirections from InformationFragmentDirections to safeNavigate. The view binding
 * is created in onCreateView, used in onViewCreated to attach the click listeners, and released in
 * onDestroyView. Listeners can only be attached between those two calls, while the binding is set.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentInformationBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension

class InformationFragment : Fragment(), FragmentExtension {
    /**
     * Nullable because the view can be destroyed while the fragment instance lives on, for example
     * on the back stack. It holds the binding only while the view exists.
     */
    private var fragmentInformationBinding: FragmentInformationBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentInformationBinding = FragmentInformationBinding.inflate(inflater, container, false)
        // The non-null assertion cannot fail, because the field was assigned on the line above.
        return fragmentInformationBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the destroyed view hierarchy be freed. After this, any
        // access through the ?. chains below does nothing.
        fragmentInformationBinding = null
    }

    private fun setupListeners() {

        // Each row maps to exactly one action: versionView to to_about, usageView to to_usage,
        // licenseView to to_license and eulaView to to_eula.
        fragmentInformationBinding?.toolbar?.setNavigationOnClickListener {
            safePopBackStack()
        }

        fragmentInformationBinding?.versionView?.setOnClickListener {
            val directions = InformationFragmentDirections.toAbout()
            safeNavigate(directions)
        }

        fragmentInformationBinding?.usageView?.setOnClickListener {
            val directions = InformationFragmentDirections.toUsage()
            safeNavigate(directions)
        }

        fragmentInformationBinding?.licenseView?.setOnClickListener {
            val directions = InformationFragmentDirections.toLicense()
            safeNavigate(directions)
        }

        fragmentInformationBinding?.eulaView?.setOnClickListener {
            val directions = InformationFragmentDirections.toEula()
            safeNavigate(directions)
        }
    }
}
