/*
 * Shows the text of a raw resource in a text view, with web addresses turned into links, and calls
 * safePopBackStack when the default locale fails isChina. The binding is created in onCreateView,
 * read by the setup steps in onViewCreated and cleared in onDestroyView, so those steps can only
 * work between the two. The toolbar's navigation button also calls safePopBackStack.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.startup.fragment

import android.os.Bundle
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.text.util.LinkifyCompat
import androidx.fragment.app.Fragment
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentTransferInformationBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.extension.isChina
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import java.util.Locale

class TransferInformationFragment : Fragment(), FragmentExtension {
    /**
     * Non-null only between onCreateView and onDestroyView, so the fragment keeps no views once
     * they are destroyed.
     */
    private var fragmentTransferInformationBinding: FragmentTransferInformationBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        fragmentTransferInformationBinding = FragmentTransferInformationBinding.inflate(inflater, container, false)
        return fragmentTransferInformationBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val defaultLocale = Locale.getDefault()
        if (! defaultLocale.isChina()) {
            // The text and listener setup below still runs after this call.
            safePopBackStack()
        }

        setupTextView()
        setupListeners()
    }

    private fun setupListeners() {
        // The view is null outside the view lifecycle, and a layout without this toolbar id leaves
        // no listener set.
        view?.let { fragmentView ->
            fragmentView.findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener {
                safePopBackStack()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fragmentTransferInformationBinding = null
    }

    //region Private Methods
    private fun setupTextView() {
        // Returns early when the views are already gone.
        val infoTextView = fragmentTransferInformationBinding?.infoTextView ?: return

        // Any failure while opening or reading the resource gives null, so the text view ends up
        // with no text.
        val text = runCatching {
            buildString {
                BrApplication
                    .instance
                    .resources
                    .openRawResource(R.raw.overseas_transmission_protocol)
                    .bufferedReader()
                    .use { reader ->
                        reader.forEachLine { append(it).append('\n') }
                    }
            }
        }.getOrNull()

        infoTextView.text = text
        // Runs after the text is set, since it scans the current text, and only web URLs become
        // links.
        LinkifyCompat.addLinks(infoTextView, Linkify.WEB_URLS)
    }
    //endregion
}
