/*
 * Shows one custom form file's title and text, and switches between a read-only browse mode and an
 * edit mode. onViewCreated picks the form to show from the kept field, the saved Uri or the
 * navigation argument; with none it starts in Edit mode as a new form. updateCustomFormView reads
 * the file through the content resolver into the text field. saveCustomForm passes the text and
 * name to CustomFormManager, and on a rename it deletes the old file and reloads the view from the
 * new one. isEdited is set by the text watchers and cleared by changeMode, and it decides whether
 * leaving Edit mode asks before discarding.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.customform

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.addCallback
import androidx.annotation.DrawableRes
import androidx.annotation.MenuRes
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.obvovan.ptouch.bolap.EventLogger
import com.obvovan.ptouch.bolap.SaveCustomFormEventInfo
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentEditCustomFormBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.BolapEventInfoSendable
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.FileName
import com.obvovan.ptouch.mobilecablelabeltool2.model.FileNameInputFilter
import com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel.dialog.ErrorDialogFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File

class CustomFormEditFragment: Fragment(), FragmentExtension, BolapEventInfoSendable {
    /**
     * Set only between onCreateView and onDestroyView; every access uses ?. so callbacks that run
     * after the view is gone do nothing.
     */
    private var fragmentEditCustomFormBinding: FragmentEditCustomFormBinding? = null
    private var editMode: Mode = Mode.Browse
    private val args: CustomFormEditFragmentArgs by navArgs()
    /**
     * Elvis binds looser than +, so an existing form's name is used unchanged and only the
     * fallback default name gets ".json" appended.
     */
    private val defaultFileName: String get() {
        return currentCustomForm?.fileName ?: FileName.currentDefaultFileName(BrApplication.instance) + ".json"
    }
    /**
     * Null means a new form that has not been saved yet.
     */
    private var currentCustomForm: CustomFormFile? = null
    /**
     * True after any change to either text field since the last changeMode call; onBackPressed
     * reads it in Edit mode.
     */
    private var isEdited = false
    companion object {
        /**
         * Shared by every instance; showShareSheet empties it before each copy so only the current
         * form is in it.
         */
        val cachePath = File(BrApplication.instance.externalCacheDir, "customForm")
        private const val KEY_CURRENT_CUSTOM_FORM_URI = "currentCustomFormUri"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentEditCustomFormBinding = FragmentEditCustomFormBinding.inflate(inflater, container, false)
        return fragmentEditCustomFormBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The field comes first so a form picked by a rename survives view recreation; the saved
        // Uri is used after the fragment is recreated; the nav argument is the last fallback.
        currentCustomForm = currentCustomForm
            ?: savedInstanceState?.getParcelable<Uri>(KEY_CURRENT_CUSTOM_FORM_URI)?.let { CustomFormFile(it) }
            ?: args.customForm
        if (currentCustomForm == null) {
            changeMode(Mode.Edit)
        } else {
            changeMode(Mode.Browse)
        }
        updateCustomFormView()
        setupListeners()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the Uri is stored; onViewCreated wraps it in a new CustomFormFile.
        currentCustomForm?.let { outState.putParcelable(KEY_CURRENT_CUSTOM_FORM_URI, it.uri) }
    }

    override fun onPause() {
        super.onPause()
        unfocusEditText()
        CustomFormManager.cleanPreferences()
    }

    private fun updateCustomFormView() {
        setCustomFormName()
        // readLines splits on any line break and joinToString rejoins with "\n", so "a\r\nb\n"
        // shows as "a\nb". If no stream can be opened, content is null and the field is cleared.
        val content = currentCustomForm?.let {
            val inputStream = BrApplication.instance.contentResolver.openInputStream(it.uri)
            inputStream?.bufferedReader()?.use {
                it.readLines()
            }?.joinToString("\n")
        }
        fragmentEditCustomFormBinding?.customFormEditText?.setText(content ?: "")
    }

    private fun setCustomFormName() {
        // Remove the filter, set defaultFileName and then reset filters for EditText
        fragmentEditCustomFormBinding?.customFormTitleEditText?.filters = arrayOf()
        fragmentEditCustomFormBinding?.customFormTitleEditText?.setText(defaultFileName)
        fragmentEditCustomFormBinding?.customFormTitleEditText?.filters = arrayOf(FileNameInputFilter())
    }

    private fun setupListeners() {
        fragmentEditCustomFormBinding?.customFormTitleEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // setText from updateCustomFormView also fires this, which is why changeMode clears
            // the flag afterwards.
            override fun afterTextChanged(p0: Editable?) {
                isEdited = true
            }
        })
        fragmentEditCustomFormBinding?.customFormEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                isEdited = true
            }
        })
        fragmentEditCustomFormBinding?.doneButton?.setOnClickListener {
            saveCustomForm()
        }
        fragmentEditCustomFormBinding?.toolbar?.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.edit -> {
                    changeMode(Mode.Edit)
                    return@setOnMenuItemClickListener true
                }
                R.id.share -> {
                    showShareSheet()
                    return@setOnMenuItemClickListener true
                }
                R.id.delete -> {
                    // The screen closes only when delete() returns true; on false the dialog goes
                    // away and the form stays shown.
                    AlertDialog.Builder(requireContext())
                        .setTitle(getString(R.string.e1105_custom_form_delete))
                        .setPositiveButton(getString(R.string.delete)) { _, _ ->
                            if (currentCustomForm?.delete() == true) {
                                safePopBackStack()
                            }
                        }
                        .setNegativeButton(R.string.cancel, null)
                        .show()
                    return@setOnMenuItemClickListener true
                }
            }
            return@setOnMenuItemClickListener false
        }
        fragmentEditCustomFormBinding?.toolbar?.setNavigationOnClickListener {
            onBackPressed()
        }
        // Tied to the view lifecycle so the callback is removed with the view; it sends system
        // back through the same mode check as the toolbar icon.
        activity?.onBackPressedDispatcher?.addCallback(this.viewLifecycleOwner) {
            onBackPressed()
        }
        // replace removes every ".json", so a title of ".json" counts as empty and the default
        // name is put back when focus leaves.
        fragmentEditCustomFormBinding?.customFormTitleEditText?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            val titleWithoutExtension = fragmentEditCustomFormBinding?.customFormTitleEditText?.text
                .toString()
                .replace(".json", "")
            if (!hasFocus && titleWithoutExtension.isEmpty()) {
                setCustomFormName()
            }
        }
    }

    private fun showShareSheet() {
        // Copies from earlier shares are removed first; a failed delete is ignored by runCatching.
        if (cachePath.exists()) {
            runCatching {
                cachePath.deleteRecursively()
            }
        }
        // If there is no form or copyTo returns null, no share sheet opens.
        currentCustomForm?.copyTo(cachePath)?.let {
            startShareActivity(listOf(it), null,"text/json")
        }
    }

    private fun saveCustomForm() {
        val fileContent = fragmentEditCustomFormBinding?.customFormEditText?.text.toString()
        // Example: ".json" becomes "" after the replace, so defaultFileName is used; "a.json"
        // becomes "a", so "a.json" is kept.
        val newFileName = fragmentEditCustomFormBinding?.customFormTitleEditText?.text
            .toString()
            .takeIf {
                // clear extension, if there isn't anything left that's same as nothing entered
                it.replace(".json", "").isNotEmpty()
            } ?: defaultFileName
        // For a new form currentCustomForm is null, so this is false whenever there is a name.
        val theSameName = newFileName == currentCustomForm?.fileName

        when (val result = CustomFormManager.saveCustomForm(fileContent, newFileName, theSameName)) {
            is CustomFormManager.SaveResult.Success -> {
                changeMode(Mode.Browse)
                // A rename leaves the content saved under the new name; the old file is deleted
                // and the view reloads from the new Uri. For a new form delete is skipped because
                // currentCustomForm is null.
                if (!theSameName) {
                    currentCustomForm?.delete()
                    currentCustomForm = CustomFormFile(result.fileUri)
                    updateCustomFormView()
                }

                // The event is logged only on a successful save.
                EventLogger.storeSaveCustomFormEvent(AppPreferences.Printer.extractDeviceEventInfo(), SaveCustomFormEventInfo(1))
            }
            CustomFormManager.SaveResult.DuplicatedNameError,
            CustomFormManager.SaveResult.EmptyNameError,
            CustomFormManager.SaveResult.JSONFormatError,
            CustomFormManager.SaveResult.UnknownError -> {
                // The mode stays Edit, so the typed text and name stay on screen for another try.
                BrApplication.instance.showToast(result.message)
            }
        }
    }

    /**
     * Edit has no menu, so the toolbar is empty while editing; editable controls the done button,
     * field focus and whether the bottom navigation is hidden.
     */
    private enum class Mode(@MenuRes val menuRes: Int?,
                            val editable: Boolean,
                            @DrawableRes val navigationIconRes: Int) {
        Browse(R.menu.edit_custom_form_toolbar_menu, false, R.drawable.ic_arrow_back),
        Edit(null, true, R.drawable.ic_close)
    }
    private fun changeMode(newMode: Mode) {
        // isEdited only counts changes made since the last mode switch. The reload after save or
        // discard may set it, but the next switch clears it.
        isEdited = false
        editMode = newMode
        fragmentEditCustomFormBinding?.toolbar?.menu?.clear()
        editMode.menuRes?.let { fragmentEditCustomFormBinding?.toolbar?.inflateMenu(it) }
        fragmentEditCustomFormBinding?.doneButton?.isVisible = editMode.editable
        // Edit and delete items exist only in Browse mode; a read-only form hides both, which
        // leaves share.
        val isReadOnly = currentCustomForm?.isReadOnly == true
        fragmentEditCustomFormBinding?.toolbar?.menu?.findItem(R.id.edit)?.isVisible = !isReadOnly
        fragmentEditCustomFormBinding?.toolbar?.menu?.findItem(R.id.delete)?.isVisible = !isReadOnly
        // Browse shows a back arrow and Edit shows a close icon; both go to onBackPressed.
        fragmentEditCustomFormBinding?.toolbar?.setNavigationIcon(editMode.navigationIconRes)
        fragmentEditCustomFormBinding?.customFormTitleEditText?.isFocusable = newMode.editable
        // The bottom navigation is hidden while editing so the only ways out are done, close or
        // back.
        activity?.findViewById<BottomNavigationView>(R.id.nav_view)?.isVisible = !newMode.editable
        fragmentEditCustomFormBinding?.customFormTitleEditText?.isFocusableInTouchMode = newMode.editable
        fragmentEditCustomFormBinding?.customFormEditText?.isFocusable = newMode.editable
        fragmentEditCustomFormBinding?.customFormEditText?.isFocusableInTouchMode = newMode.editable
        // Entering Edit mode focuses a field and shows the keyboard; Browse clears focus and hides
        // it.
        if (newMode.editable) {
            focusEditText()
        } else {
            unfocusEditText()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fragmentEditCustomFormBinding = null
    }

    private fun onBackPressed() {
        // Browse leaves the screen. Edit with changes asks first; without changes it goes straight
        // to backModeProcess.
        when (editMode) {
            Mode.Browse -> {
                safePopBackStack()
            }
            Mode.Edit -> {
                if (isEdited) {
                    showUnsavedChangeAlert {
                        backModeProcess()
                    }
                } else {
                    backModeProcess()
                }
            }
        }
    }

    /**
     * Reloading from the file drops unsaved text. Whether the screen closes depends on the nav
     * argument, not on currentCustomForm, so a form created here and saved also closes when its
     * edit is cancelled.
     */
    private fun backModeProcess() {
        changeMode(Mode.Browse)
        updateCustomFormView()
        if (args.customForm == null) {
            safePopBackStack()
        }
    }

    private fun showUnsavedChangeAlert(onOkClicked: () -> Unit) {
        val fragment = ErrorDialogFragment.newInstance(
            getString(R.string.unsaved_title),
            getString(R.string.discard_button), getString(R.string.cancel), true
        )
        fragment.listener = object : ErrorDialogFragment.ErrorDialogListener {
            // Only the positive button runs the callback; cancelling keeps the user in Edit mode
            // with the text unchanged.
            override fun onDialogPositiveClick() {
                onOkClicked()
            }
        }
        fragment.show(childFragmentManager, "ErrorDialogFragment")
    }

    private fun focusEditText() {
        val firstResponder = fragmentEditCustomFormBinding?.run {
            // An empty title gets focus first so a new form is named before its content; otherwise
            // the body gets focus.
            if (customFormTitleEditText.text?.length == 0) customFormTitleEditText
            else customFormEditText
        }
        firstResponder?.requestFocus()
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(firstResponder, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun unfocusEditText() {
        fragmentEditCustomFormBinding?.customFormTitleEditText?.clearFocus()
        fragmentEditCustomFormBinding?.customFormEditText?.clearFocus()
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // The body's window token is used for both fields, since they share one window.
        imm?.hideSoftInputFromWindow(fragmentEditCustomFormBinding?.customFormEditText?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
