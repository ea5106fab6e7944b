/*
 * Builds, reads back and restores the custom-form section of the cable wizard screen, as extension
 * members on CableWizardFragment. A radio group lists the files in customFormFileList. Checking a
 * file rebuilds a second radio group with that file's forms, and checking a form inflates its
 * groups and fields into customFormContentLayout. Every group and field view is tagged, so
 * customFormInputData and reflectSavedCustomFormInputData can find them again later. Each edit
 * calls saveCurrentCustomFormInputData. Files and forms are matched by the text shown on their
 * radio buttons, so when two names are the same, the first match wins.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.customform

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.core.view.children
import androidx.core.view.get
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.CsvCellInputFilter
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.CableWizardFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.setting.customform.CustomForm
import com.obvovan.ptouch.mobilecablelabeltool2.module.setting.customform.CustomFormField
import com.obvovan.ptouch.mobilecablelabeltool2.module.setting.customform.CustomFormField.Caps
import com.obvovan.ptouch.mobilecablelabeltool2.module.setting.customform.CustomFormField.FieldType
import com.obvovan.ptouch.mobilecablelabeltool2.module.setting.customform.CustomFormField.Keyboard
import com.obvovan.ptouch.mobilecablelabeltool2.module.setting.customform.CustomFormGroup
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

interface CustomFormExtension {
    /**
     * Rebuilds the file radio list from customFormFileList. If the view or the radio group is
     * missing, the safe-call chain returns before updateCustomFormVisibility runs.
     */
    fun CableWizardFragment.createCustomFormFileList() {
        val inflater = LayoutInflater.from(context)

        view?.findViewById<RadioGroup>(R.id.customFormFileSelectRadioGroup)?.apply {
            removeAllViews()

            customFormFileList.forEach {
                val itemView = inflater.inflate(R.layout.part_custom_form_list_radio, this, false)
                val radioButton = itemView as? RadioButton
                radioButton?.text = it.displayName
                addView(itemView)
            }

            // The order matters. The form list and form contents must exist before the saved input
            // is restored, because the restore step looks up the new views by their tags.
            setOnCheckedChangeListener { _, _ ->
                createCustomFormList()
                createSelectedCustomFormContents()
                reflectSavedCustomFormInputData()
            }
        } ?: return

        updateCustomFormVisibility()
    }

    /**
     * Hides the "more" link and shows the extra description in its place.
     */
    fun CableWizardFragment.expandCustomFormDescription() {
        view?.findViewById<TextView>(R.id.customFormDescriptionMoreTextView)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.customFormExtraDescriptionTextView)?.visibility = View.VISIBLE
    }

    /**
     * Null when the fragment has no view, the custom-form checkbox is unchecked, no form is
     * selected, or the selected form has no groups. Otherwise it reads the current text of every
     * field whose view can be found.
     */
    val CableWizardFragment.customFormInputData: CustomFormInputEntity?
        get() {
            val rootView = view ?: return null

            if (rootView.findViewById<CheckBox>(R.id.customFormCheckBox)?.isChecked != true) {
                return null
            }

            val customForm = getSelectedCustomForm() ?: return null

            // A group whose tagged view is missing still yields a CustomFormInputGroup, but with
            // an empty field list, because groupView is null.
            val inputGroups = customForm.groupList.map { group ->
                val groupView = view?.findViewWithTag<ViewGroup>(group.viewTag)
                val inputFields = group.fieldList.mapNotNull { field ->
                    val fieldView = groupView?.findViewWithTag<ViewGroup>(field.getViewTag())
                    val input = when (field.type) {
                        FieldType.Text -> fieldView?.findViewById<TextInputEditText>(R.id.customFormFieldTextEditText)?.text?.toString()
                        FieldType.Select -> fieldView?.findViewById<AppCompatAutoCompleteTextView>(R.id.customFormSelectorEditText)?.text?.toString()
                    }
                    // Fields whose view or text cannot be found are dropped by mapNotNull instead
                    // of being recorded as blank.
                    input?.let { CustomFormInputField(field, it) }
                }

                CustomFormInputGroup(group, inputFields)
            }
            if (inputGroups.isEmpty()) return null

            return CustomFormInputEntity(
                getSelectedCustomFormFileName() ?: "",
                customForm.customFormName,
                inputGroups
            )
        }

    /**
     * The whole section is shown only while the checkbox is checked. The form list is shown only
     * when a file is checked and that file has two or more forms.
     */
    fun CableWizardFragment.updateCustomFormVisibility() {
        val customFormRootLayout = view?.findViewById<LinearLayout>(R.id.customFormRootLayout)
        val customFormCheckBox = view?.findViewById<CheckBox>(R.id.customFormCheckBox)
        val customFormFileSelectRadioGroup = view?.findViewById<RadioGroup>(R.id.customFormFileSelectRadioGroup)
        val customFormListLayout = view?.findViewById<LinearLayout>(R.id.customFormListLayout)

        customFormRootLayout?.visibility = if (customFormCheckBox?.isChecked == true) View.VISIBLE else View.GONE
        // Elvis binds tighter than the comparison, so this reads (size ?: 0) > 1. For example, a
        // file with one form hides the list, since createCustomFormList already checks that single
        // form.
        customFormListLayout?.visibility = if (customFormFileSelectRadioGroup?.let { radioGroup ->
                radioGroup.findViewById<View>(radioGroup.checkedRadioButtonId)
            } != null && getSelectedFileCustomFormList()?.size ?: 0 > 1) View.VISIBLE else View.GONE
    }

    /**
     * Restores the file choice, then the form choice, then the field text. Checking a radio button
     * here fires that group's listener, which rebuilds the views and calls this method again
     * before the outer call continues.
     */
    fun CableWizardFragment.reflectSavedCustomFormInputData() {
        val customFormInput = viewModel.tempCustomFormInputEntity

        // Without saved input, fall back to the last selection stored in preferences
        view?.findViewById<RadioGroup>(R.id.customFormFileSelectRadioGroup)?.let { customFormFileSelectRadioGroup ->
            if (customFormFileSelectRadioGroup.checkedRadioButtonId == View.NO_ID) {
                // A selection is made only when nothing is checked yet. The saved entity's file
                // name takes priority over the last file stored in preferences.
                val fileName = customFormInput?.fileDisplayName ?: AppPreferences.AppInfo.LastSelectedCustomFormFile.value
                val targetRadio = customFormFileSelectRadioGroup.children.filterIsInstance<RadioButton>().firstOrNull { it.text == fileName }
                if (targetRadio?.isChecked == false) {
                    // Changing isChecked fires the file listener, which rebuilds the form list and
                    // contents for the newly chosen file.
                    targetRadio.isChecked = true
                }
            }
        } ?: return

        view?.findViewById<RadioGroup>(R.id.customFormSelectRadioGroup)?.let { customFormSelectRadioGroup ->
            if (customFormSelectRadioGroup.checkedRadioButtonId == View.NO_ID) {
                // Same fallback as for the file: the saved form name first, then the last form
                // name stored in preferences.
                val name = customFormInput?.customFormName ?: AppPreferences.AppInfo.LastSelectedCustomFormName.value
                val targetRadio = customFormSelectRadioGroup.children.filterIsInstance<RadioButton>().firstOrNull { it.text == name }
                if (targetRadio?.isChecked == false) {
                    targetRadio.isChecked = true
                }
            }
        } ?: return


        val customForm = getSelectedCustomForm() ?: return

        // Saved groups and fields are matched by name, not by position, so a form whose order
        // changed still gets the right values.
        for (group in customForm.groupList) {
            val groupView = view?.findViewWithTag<ViewGroup>(group.viewTag)
            val inputGroup = customFormInput?.groupList?.firstOrNull { it.groupInfo.groupName == group.groupName } ?: break

            for (field in group.fieldList) {
                val fieldView = groupView?.findViewWithTag<ViewGroup>(field.getViewTag())
                val inputField = inputGroup.fieldList.firstOrNull { it.fieldInfo.fieldName == field.fieldName } ?: return

                when (field.type) {
                    // setText also fires the field's TextWatcher, so each restored value goes
                    // through saveCurrentCustomFormInputData.
                    FieldType.Text -> fieldView?.findViewById<TextInputEditText>(R.id.customFormFieldTextEditText)?.setText(inputField.input)
                    FieldType.Select -> fieldView?.findViewById<AppCompatAutoCompleteTextView>(R.id.customFormSelectorEditText)?.setText(inputField.input)
                }
            }
        }
    }

    /**
     * Null when no button is checked, because checkedRadioButtonId is then View.NO_ID and the
     * lookup finds no view.
     */
    private fun CableWizardFragment.getSelectedCustomFormFileName(): String? {
        return view?.findViewById<RadioGroup>(R.id.customFormFileSelectRadioGroup)?.let { radioGroup ->
            radioGroup.findViewById<RadioButton>(radioGroup.checkedRadioButtonId)
        }?.text?.toString()
    }

    /**
     * Falls back to an empty list when no file's displayName matches the checked text, including
     * when nothing is checked.
     */
    private fun CableWizardFragment.getSelectedFileCustomFormList(): List<CustomForm>? {
        val fileName = getSelectedCustomFormFileName()
        return customFormFileList.firstOrNull { customFormFile ->
            customFormFile.displayName == fileName
        }?.customFormList ?: emptyList()
    }

    /**
     * Resolves the checked form button to a CustomForm in the selected file by comparing its text
     * with customFormName.
     */
    private fun CableWizardFragment.getSelectedCustomForm(): CustomForm? {
        return view?.findViewById<RadioGroup>(R.id.customFormSelectRadioGroup)?.let { radioGroup ->
            val radioButton = radioGroup.findViewById<RadioButton>(radioGroup.checkedRadioButtonId) ?: return@let null
            getSelectedFileCustomFormList()?.find { customForm -> customForm.customFormName == radioButton.text }
        }
    }

    /**
     * Clears and refills the form radio group for the selected file. If the file has no forms, the
     * function returns before updateCustomFormVisibility runs.
     */
    private fun CableWizardFragment.createCustomFormList() {
        view?.findViewById<RadioGroup>(R.id.customFormSelectRadioGroup)?.run {
            removeAllViews()

            val customFormList = getSelectedFileCustomFormList() ?: return
            if (customFormList.isEmpty()) {
                return
            }

            val inflater = LayoutInflater.from(this@createCustomFormList.context)
            customFormList.forEach { customForm ->
                val itemView = inflater.inflate(R.layout.part_custom_form_list_radio, this, false)
                val radioButton = itemView as? RadioButton
                radioButton?.text = customForm.customFormName
                addView(itemView)
            }

            // A single form is checked automatically. Its contents are built here directly,
            // because this group's listener is assigned only further down.
            if (childCount == 1) {
                (this[0] as? RadioButton)?.isChecked = true
                createSelectedCustomFormContents()
            }

            // A form change rebuilds the field views first, then restores saved values into them.
            setOnCheckedChangeListener { _, _ ->
                createSelectedCustomFormContents()
                reflectSavedCustomFormInputData()
            }
        } ?: return

        updateCustomFormVisibility()
    }

    /**
     * Removes all previous group views first, so switching forms never leaves fields from the
     * earlier form behind.
     */
    private fun CableWizardFragment.createSelectedCustomFormContents() {
        val customFormContentLayout = view?.findViewById<LinearLayout>(R.id.customFormContentLayout) ?: return
        customFormContentLayout.removeAllViews()

        val customForm = getSelectedCustomForm() ?: return
        for (group in customForm.groupList) {
            customFormContentLayout.addView(createCustomFormGroup(group, customFormContentLayout))
        }
    }

    private fun CableWizardFragment.createCustomFormGroup(group: CustomFormGroup, parentLayout: ViewGroup): View {
        val inflater = LayoutInflater.from(context)
        val groupView = inflater.inflate(R.layout.part_custom_form_group, parentLayout, false)

        groupView.findViewById<TextView>(R.id.customFormGroupNameTextView)?.run {
            text = group.groupName
            // A null or empty group name hides the heading, so the group's fields appear without a
            // label.
            visibility = if (group.groupName.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // This tag is how customFormInputData and reflectSavedCustomFormInputData locate the group
        // inside the fragment's view.
        groupView.tag = group.viewTag

        groupView.findViewById<LinearLayout>(R.id.customFormFieldLayout)?.let { fieldListLayout ->
            for (field in group.fieldList) {
                val fieldView = createCustomFormField(field, fieldListLayout)
                fieldListLayout.addView(fieldView)
            }
        }

        return groupView
    }

    private fun CableWizardFragment.createCustomFormField(field: CustomFormField, parentLayout: ViewGroup): View {
        val inflater = LayoutInflater.from(context)
        val fieldView = when (field.type) {
            FieldType.Text -> {
                (inflater.inflate(R.layout.part_custom_form_field_text, parentLayout, false)).apply {
                    findViewById<TextInputLayout>(R.id.customFormFieldTextInputLayout)?.hint = field.fieldName
                    findViewById<TextInputEditText>(R.id.customFormFieldTextEditText)?.let { editText ->
                        editText.inputType = (field.keyboard ?: Keyboard.Default).inputType or (field.caps ?: Caps.Normal).inputType
                        editText.addTextChangedListener(object : TextWatcher {
                            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
                            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
                            override fun afterTextChanged(s: Editable?) {
                                // Saves after every text change, so the stored input always
                                // follows the latest keystroke.
                                saveCurrentCustomFormInputData()
                            }
                        })
                        // Assigning the array replaces any filters defined in the layout, leaving
                        // CsvCellInputFilter as the only one.
                        editText.filters = arrayOf(CsvCellInputFilter())
                    }
                }
            }
            FieldType.Select -> {
                (inflater.inflate(R.layout.part_custom_form_field_selector, parentLayout, false)).apply {
                    findViewById<TextInputLayout>(R.id.customFormFieldSelectorInputLayout)?.hint = field.fieldName
                    // The dropdown offers field.dataList, or no entries when that list is null.
                    // Its text is still read and saved like a text field.
                    findViewById<AppCompatAutoCompleteTextView>(R.id.customFormSelectorEditText)?.let { dropDown ->
                        dropDown.setAdapter(
                            ArrayAdapter(
                                requireContext(),
                                R.layout.part_dropdown_item,
                                field.dataList ?: emptyList<String>()
                            )
                        )
                        dropDown.addTextChangedListener(object : TextWatcher {
                            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
                            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
                            override fun afterTextChanged(s: Editable?) {
                                saveCurrentCustomFormInputData()
                            }
                        })
                    }
                }
            }
        }
        // Field tags are looked up only inside their group view, so a field is found through its
        // group's tag first.
        fieldView.tag = field.getViewTag()

        return fieldView
    }
}
