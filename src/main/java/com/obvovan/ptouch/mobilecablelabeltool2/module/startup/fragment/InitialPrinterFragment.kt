/*
 * Lets the user pick a printer model at first startup and stores the choice. A radio button is
 * built for each PrinterModel entry, and the OK button stays disabled until one is checked. On OK,
 * the checked button's position among the group's children is used as an index into
 * PrinterModel.entries, so the group must hold only these buttons, added in entries order. OK also
 * clears the first-launch flag, marks the welcome page as shown and finishes the hosting activity.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.startup.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentInitialPrinterBinding
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.PrinterModel

class InitialPrinterFragment : Fragment() {

    /**
     * Set only between onCreateView and onDestroyView; every use goes through ?. so a callback
     * that runs after the view is destroyed does nothing.
     */
    private var fragmentInitialPrinterBinding: FragmentInitialPrinterBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentInitialPrinterBinding = FragmentInitialPrinterBinding.inflate(inflater, container, false)
        return fragmentInitialPrinterBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val inflater = LayoutInflater.from(context)
        // Buttons are added in entries order, so the third entry becomes child index 2; the OK
        // handler maps that index back to the same entry.
        PrinterModel.entries.forEach { printerModel ->
            inflater.inflate(R.layout.part_printer_list_radio, fragmentInitialPrinterBinding?.radioGroup, false).apply {
                (this as? RadioButton)?.apply {
                    text = printerModel.modelName
                    // Puts the model image at the start of the button and the check selector at
                    // the end; if the inflated root is not a RadioButton, the safe cast skips this
                    // and the view is added unlabelled.
                    setCompoundDrawablesRelativeWithIntrinsicBounds(printerModel.image, null, ContextCompat.getDrawable(context, R.drawable.selector_check), null)
                }
            }.also { radio ->
                fragmentInitialPrinterBinding?.radioGroup?.addView(radio)
            }
        }

        // Initialize Buttons
        fragmentInitialPrinterBinding?.okButton?.isEnabled = false

        setupListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        fragmentInitialPrinterBinding = null
    }

    /**
     * Setup requisite listeners for [InitialPrinterFragment]
     */
    private fun setupListeners() {
        // Add listeners
        fragmentInitialPrinterBinding?.radioGroup?.setOnCheckedChangeListener { _, _ ->
            fragmentInitialPrinterBinding?.okButton?.isEnabled = true
        }

        fragmentInitialPrinterBinding?.okButton?.setOnClickListener {
            // Goes from the checked id to its RadioButton and then to its child index, which picks
            // the PrinterModel entry; OK is enabled only after a check, so a button is checked
            // here.
            fragmentInitialPrinterBinding?.radioGroup?.checkedRadioButtonId?.let { fragmentInitialPrinterBinding?.radioGroup?.findViewById<RadioButton>(it) }.let { button ->
                fragmentInitialPrinterBinding?.radioGroup?.indexOfChild(button)
            }?.apply {
                AppPreferences.Printer.Model.value = PrinterModel.entries[this]
            }

            // Both startup flags are written whether or not a model was stored above.
            AppPreferences.AppInfo.FirstLaunch.value = false
            AppPreferences.AppInfo.WelcomePageIsShown.value = true

            activity?.finish()
        }
    }
}
