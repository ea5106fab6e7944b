package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentAboutBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension

class AboutFragment : Fragment(), FragmentExtension {
    private var fragmentAboutBinding: FragmentAboutBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding lives only between onCreateView and onDestroyView, and every use goes
        // through ?. so late calls after the view is destroyed do nothing.
        fragmentAboutBinding = FragmentAboutBinding.inflate(inflater, container, false)
        return fragmentAboutBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupListeners()

        // Display the app name, version and copyright
        fragmentAboutBinding?.copyrightText?.text =
            getString(R.string.appname_mCLT2) + " 1.6.2 (139)" + "\n" +
            " " + getString(R.string.copyright)

    }

    private fun setupListeners() {
        view?.findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener {
            safePopBackStack()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be freed while the fragment
        // itself stays on the back stack.
        fragmentAboutBinding = null
    }

}
