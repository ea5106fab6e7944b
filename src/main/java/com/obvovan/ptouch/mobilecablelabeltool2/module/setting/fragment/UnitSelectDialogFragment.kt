/*
 * Shows a single-choice dialog of every LengthUnit, writes the confirmed choice to
 * AppPreferences.AppInfo.Unit and then notifies the listener. The tapped index and the listener
 * live in a view model, so both survive the dialog being re-created. A caller sets listener before
 * showing the dialog, and onCreate copies it over on first creation.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.LengthUnit

class UnitSelectDialogFragment : DialogFragment() {

    interface UnitSelectDialogListener {
        fun onChangeUnit()
    }

    class UnitSelectDialogViewModel : ViewModel() {
        var listener: UnitSelectDialogListener? = null
        /**
         * Stays null until the user taps an item, so OK with no tap keeps the preselected index.
         */
        var selectUnitID: Int? = null
    }

    private val viewModel: UnitSelectDialogViewModel by viewModels()
    var listener: UnitSelectDialogListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val unitNames = LengthUnit.values().map { getString(it.stringRes) }.toTypedArray()
        // Item positions match LengthUnit.values() order, so if the stored unit is the second
        // constant, its localized name is found at index 1 and that row starts checked.
        val selectedID = unitNames.indexOf(getString(AppPreferences.AppInfo.Unit.value.stringRes))
        return AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.unit))
            .setSingleChoiceItems(unitNames, selectedID) { _, which ->
                viewModel.selectUnitID = which
            }
            .setPositiveButton(getString(R.string.ok)) { _, _ ->
                AppPreferences.AppInfo.Unit.value = LengthUnit.values()[viewModel.selectUnitID ?: selectedID]
                // Runs after the preference is written, so the callback already sees the new unit.
                viewModel.listener?.onChangeUnit()
            }
            .create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is kept in the view model so it survives re-creation
        if (savedInstanceState == null) {
            // After re-creation the new fragment's own listener field is unset, so copying it
            // again would overwrite the saved one.
            viewModel.listener = listener
        }
    }
}
