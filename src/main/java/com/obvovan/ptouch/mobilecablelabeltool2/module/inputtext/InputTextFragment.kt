/*
 * Shows a slide-up panel where the user edits a label text object and, when several merge fields
 * exist, picks one from a spinner, passing the results to a presenter. On first creation the
 * fragment wires itself through InputTextRouter; after recreation it reassembles, and on an
 * orientation change it hands control to presenter.onRotateScreen and skips the rest of setup.
 * Each resume starts a KeyboardDetector that enlarges the panel for the keyboard and focuses the
 * EditText once the slide animation ends, and onStop undoes both. The presenter calls back
 * updateText and updateMergeFieldList, and the Done item returns the text and merge field through
 * finishEditing.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.inputtext

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.PartTextObjectInputBinding
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.KeyboardDetector
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelActivity
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.widgets.SlideUpFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InputTextFragment : SlideUpFragment(), InputTextContracts.PresentionCallback {

    /**
     * Scoped to this fragment, so it outlives a configuration change and still holds the
     * orientation recorded before it.
     */
    private val viewModel: InputTextFragmentViewModel by viewModels()
    /**
     * Keeping the presenter in a ViewModel lets it keep its state when the fragment is recreated.
     */
    private val presenterViewModel: InputTextPresenter by viewModels()
    override val presenter: InputTextContracts.Presention
        get() = presenterViewModel

    private var keyboardDetector: KeyboardDetector? = null
    private var defaultViewHeight: Int = 0

    /**
     * Falls back to the separator_none string whenever the spinner is hidden or its selection is
     * not a String, so a list of zero or one field always reports no merge field.
     */
    private val mergeName: String
        get() {
            if (partTextObjectInputBinding?.assignLayout?.visibility == View.VISIBLE) {
                val item = partTextObjectInputBinding?.assignSpinner?.selectedItem
                if (item is String) {
                    return item
                }
            }
            return BrApplication.instance.getString(R.string.separator_none)
        }

    private var partTextObjectInputBinding: PartTextObjectInputBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        partTextObjectInputBinding = PartTextObjectInputBinding.inflate(inflater, container, false)

        return partTextObjectInputBinding?.root
    }

    override fun getDefaultViewHeight(): Int {
        return defaultViewHeight
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null bundle means a first creation rather than a restore.
        if (savedInstanceState == null) {
            InputTextRouter.assembleModule(this)
            viewModel.orientation = BrApplication.instance.resources.configuration.orientation
        } else {

            InputTextRouter.reassembleModule(this)

            val orientation = viewModel.orientation
            val newOrientation = BrApplication.instance.resources.configuration.orientation

            // A null orientation means the ViewModel lost its value. Returning here leaves
            // keyboardDetector null, so onResume starts no detector and no Done listener is set.
            if (orientation == null || orientation != newOrientation) {
                presenter.onRotateScreen()
                return
            }
        }
        keyboardDetector = KeyboardDetector(view)
        presenter.onCreate()

        setupListeners()
    }

    override fun onResume() {
        super.onResume()

        presenter.onResume()

        keyboardDetector?.start { keyboardHeight ->

            val parent = view?.parent as? ViewGroup ?: return@start

            // adjust EditView height when keyboard is appear
            val isEditTextEnabled = partTextObjectInputBinding?.editText?.isEnabled ?: false
            // Example: a keyboard 800 px high plus an input view height of 200 px gives 1000. A
            // disabled EditText uses the peek height instead, since no typing is expected.
            val newEditViewHeight = if (isEditTextEnabled) {
                keyboardHeight.toFloat() + resources.getDimension(R.dimen.edit_label_input_text_view_height)
            } else {
                resources.getDimension(R.dimen.edit_label_database_view_peek_height)
            }

            // The panel only ever grows: with a 900 px parent, the 1000 px example resizes it, but
            // a smaller result leaves it unchanged.
            if (newEditViewHeight > parent.height) {
                val height = newEditViewHeight.toInt()
                updateViewHeight(height, true)
                partTextObjectInputBinding?.inputTextRootLayout?.let {
                    val layoutParams = it.layoutParams
                    layoutParams.height = height
                    it.layoutParams = layoutParams
                }
            }
        }

        focusEditText()
    }

    private fun setupListeners() {
        partTextObjectInputBinding?.toolbar?.menu?.findItem(R.id.done)?.setOnMenuItemClickListener {
            val isEditTextEnabled = partTextObjectInputBinding?.editText?.isEnabled ?: false
            // A disabled field only shows a tooltip and still goes on to finish editing with the
            // current text.
            if (!isEditTextEnabled) {
                presenter.router?.showClickTooltipDialog(requireContext())
            }

            (activity as EditLabelActivity).selectedFieldName = mergeName
            // The activity's selectedFieldName is set before finishEditing runs, so it already
            // holds the chosen field.
            presenter.finishEditing(
                partTextObjectInputBinding?.editText?.text.toString(),
                mergeName
            )
            return@setOnMenuItemClickListener true
        }
    }

    override fun updateText(text: String, isEditable: Boolean) {
        // The focus coroutine runs only after its delay, so setText lands first and selectAll then
        // selects the new text.
        focusEditText()
        partTextObjectInputBinding?.editText?.setText(text)
        updateTextViewColor(isEditable)
    }

    override fun updateMergeFieldList(fieldList: List<String>, selectedFieldName: String) {
        // The spinner is shown only when there is a real choice, meaning more than one field.
        partTextObjectInputBinding?.assignLayout?.visibility =
            if (fieldList.size > 1) View.VISIBLE else View.GONE
        if (fieldList.size <= 1) return

        val context = getContext() ?: return
        val adapter = ArrayAdapter(context, R.layout.part_dropdown_item, fieldList)
        partTextObjectInputBinding?.assignSpinner?.adapter = adapter
        // index remembers the current position so the listener can ignore reports of the position
        // that is already selected.
        var index = fieldList.indexOf(selectedFieldName)
        partTextObjectInputBinding?.assignSpinner?.setSelection(index)
        partTextObjectInputBinding?.assignSpinner?.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Example: with index 2, a report of position 2 is ignored; choosing position
                    // 0 sets index to 0 and passes fieldList[0] to the presenter.
                    if (index == position) return

                    index = position
                    presenter.fieldItemDidTap(fieldList[position])
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }
        // Typed text is editable only while no merge field is chosen; selecting any real field
        // disables the EditText and shows the error message.
        updateTextViewColor(selectedFieldName == BrApplication.instance.getString(R.string.separator_none))
    }

    override fun onStop() {
        super.onStop()
        // Both the keyboard and the detector are restored in onResume, so stopping them here keeps
        // each visible period paired.
        unfocusEditText()
        keyboardDetector?.stop()
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Every later access goes through safe calls, so callbacks that arrive after this point do
        // nothing.
        partTextObjectInputBinding = null
    }

    /**
     * Colour, enabled state and error visibility always change together, so a greyed-out field
     * always comes with its message.
     */
    private fun updateTextViewColor(isEditable: Boolean) {
        val editText = partTextObjectInputBinding?.editText
        val errorView = partTextObjectInputBinding?.errorMessageTextView

        if (isEditable) {
            editText?.setTextColor(ContextCompat.getColor(requireContext(), R.color.textColorPrimary));
            editText?.isEnabled = true
            errorView?.visibility = View.GONE
        } else {
            editText?.setTextColor(ContextCompat.getColor(requireContext(), R.color.textColorTertiary));
            editText?.isEnabled = false
            errorView?.visibility = View.VISIBLE
        }
    }

    private fun focusEditText() {
        val editText = partTextObjectInputBinding?.editText as? AppCompatEditText ?: return

        // The delay equals the slide animation duration, so focus and the soft keyboard arrive
        // only once the panel has finished moving.
        CoroutineScope(Dispatchers.Main).launch {
            // Wait until the animation is complete to apply focus to an EditText
            delay(resources.getInteger(R.integer.slide_menu_animation_duration).toLong())
            editText.selectAll()
            editText.requestFocus()

            val imm = getContext()?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    private fun unfocusEditText() {
        val imm = getContext()?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
        imm?.hideSoftInputFromWindow(partTextObjectInputBinding?.editText?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * ViewModel class to remember the Fragment's state when the Activity is recreated
     */
    class InputTextFragmentViewModel : ViewModel() {
        /**
         * Set on first creation and compared with the current orientation after recreation.
         */
        var orientation: Int? = null
    }
}
