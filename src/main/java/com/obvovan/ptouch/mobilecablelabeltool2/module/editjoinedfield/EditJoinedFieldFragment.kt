/*
 * A fragment screen for writing a joined-field format string: the user types freely or taps names
 * in a list to insert them as bracketed placeholders. onViewCreated wires the module through the
 * router and chooses Add or Edit mode from whether the navigation argument is empty. It then sets
 * up the list, toolbar and text field, and only after that passes the starting entity to the
 * presenter. The presenter sends field names back through updateDatabaseFieldList and receives the
 * done, cancel and delete taps. The binding exists only between onCreateView and onDestroyView, so
 * binding accesses go through safe calls.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editjoinedfield

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentEditJoinedFieldBinding

class EditJoinedFieldFragment : Fragment(), EditJoinedFieldContracts.PresentionCallback {

    /**
     * Obtained lazily through viewModels, so the presenter is scoped to this fragment and kept
     * across configuration changes.
     */
    override val presenter: EditJoinedFieldContracts.Presention by viewModels<EditJoinedFieldPresenter>()

    /**
     * Only Edit carries a toolbar menu, so only Edit shows the delete item. The operation value is
     * sent to the presenter both on create and on done.
     */
    enum class Mode(val menuRes: Int?, val operation: EditJoinedFieldEntity.Operation) {
        Add(null, EditJoinedFieldEntity.Operation.Add),
        Edit(R.menu.edit_joined_field_toolbar_menu, EditJoinedFieldEntity.Operation.Edit)
    }

    private var fragmentEditJoinedFieldBinding: FragmentEditJoinedFieldBinding? = null
    private lateinit var mode: Mode
    private val args: EditJoinedFieldFragmentArgs by navArgs()
    lateinit var fieldListAdapter: FieldListAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflating through a clone of the inflater themed with the fullscreen dialog style makes
        // the views take that theme whatever the activity's theme is.
        val createInflater =
            inflater.cloneInContext(
                ContextThemeWrapper(activity, R.style.AppTheme_FullscreenDialog)
            )

        val binding = FragmentEditJoinedFieldBinding.inflate(createInflater, container, false)
        fragmentEditJoinedFieldBinding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null bundle means a first creation. After a restore the router reassembles instead of
        // assembling anew.
        if (savedInstanceState == null) {
            EditJoinedFieldRouter.assembleModule(this)
        } else {
            EditJoinedFieldRouter.reassembleModule(this)
        }

        // An empty incoming format means there is nothing to edit, so the screen adds a new one.
        mode = if (args.joinedFieldFormat.isEmpty()) {
            Mode.Add
        } else {
            Mode.Edit
        }

        fieldListAdapter = FieldListAdapter().apply {
            listener = object : FieldListAdapter.OnItemClickListener {
                override fun itemDidClick(view: View, position: Int) {
                    // The list is read at click time, so the name matches whatever list the
                    // presenter last submitted.
                    val field = fieldListAdapter.currentList[position]
                    val placeholder = "[${field}]"

                    // Insert the field placeholder at the cursor, replacing any selected text
                    fragmentEditJoinedFieldBinding?.let {
                        val editText = it.joinedFieldEditText ?: return@itemDidClick
                        val start = editText.selectionStart
                        val end = editText.selectionEnd
                        // With a plain cursor, start equals end, so the range holds one value and
                        // replace(start, start, placeholder) inserts without removing anything. The
                        // range is empty only when selectionStart is past selectionEnd, and then the
                        // placeholder is inserted at selectionStart.
                        val range = IntRange(start, end)
                        val text = StringBuilder()
                            .append(editText.text)
                            .apply {
                                if (range.isEmpty()) insert(editText.selectionStart, placeholder)
                                else replace(range.first, range.last, placeholder)
                            }

                        editText.setText(text.toString())
                        // The cursor goes just past the placeholder. For field "Port" inserted at
                        // 3, placeholder is "[Port]" (6 chars), so the cursor lands at 9.
                        editText.setSelection(start + placeholder.length)
                    }
                }
            }
        }

        fragmentEditJoinedFieldBinding?.apply {
            with(fieldListRecycleView) {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context)
                adapter = this@EditJoinedFieldFragment.fieldListAdapter
                addItemDecoration(
                    DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                        // If the drawable cannot be loaded, the decoration keeps its default
                        // divider.
                        ContextCompat.getDrawable(context, R.drawable.divider_line)?.let {
                            setDrawable(it)
                        }
                    }
                )
            }
        }


        mode.menuRes?.let { menu ->
            fragmentEditJoinedFieldBinding?.let {
                it.toolbar?.inflateMenu(menu)
            }
        }

        // The field is prefilled before setupListeners adds the watcher, so prefilling does not
        // fire it. The explicit updateDoneButtonState call then sets the starting button state.
        fragmentEditJoinedFieldBinding?.joinedFieldEditText?.setText(args.joinedFieldFormat)
        setupListeners()
        updateDoneButtonState()

        // The adapter already exists here, so a list the presenter sends from onCreate can be
        // submitted.
        presenter.onCreate(EditJoinedFieldEntity(args.joinedFieldFormat, false, mode.operation))
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the views, because the fragment can outlive its view.
        fragmentEditJoinedFieldBinding = null
    }

    private fun setupListeners() {
        fragmentEditJoinedFieldBinding?.toolbar?.setNavigationOnClickListener {
            presenter.cancelButtonDidTap()
        }

        // Every menu item is reported as handled, but only delete acts. It sends the original
        // argument format, not the edited text.
        fragmentEditJoinedFieldBinding?.toolbar?.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.delete -> presenter.deleteButtonDidTap(
                    EditJoinedFieldEntity(args.joinedFieldFormat, false, EditJoinedFieldEntity.Operation.Delete)
                )
            }
            return@setOnMenuItemClickListener true
        }

        fragmentEditJoinedFieldBinding?.doneButton?.setOnClickListener {
            // This falls back to an empty string if the field is gone. The button is disabled
            // while the text is blank anyway.
            val text = fragmentEditJoinedFieldBinding?.joinedFieldEditText?.text?.toString() ?: ""
            presenter.doneButtonDidTap(EditJoinedFieldEntity(text, false, mode.operation))
        }

        fragmentEditJoinedFieldBinding?.joinedFieldEditText?.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateDoneButtonState()
            }
        })
    }

    override fun onStop() {
        super.onStop()
        // Clearing focus and hiding the keyboard keeps the soft input from staying up once the
        // screen is no longer visible.
        unfocusEditText()
    }

    private fun updateDoneButtonState() {
        // The button is enabled only when the text contains a non-whitespace character. For
        // example, "   " disables it, and null text gives null == false, which is false.
        fragmentEditJoinedFieldBinding?.doneButton?.isEnabled = fragmentEditJoinedFieldBinding
            ?.joinedFieldEditText
            ?.text
            ?.isNullOrBlank() == false
    }

    private fun unfocusEditText() {
        fragmentEditJoinedFieldBinding?.joinedFieldEditText?.clearFocus()
        // The safe cast plus safe calls mean nothing happens when the fragment has no context.
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(
            fragmentEditJoinedFieldBinding?.joinedFieldEditText?.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }

    override fun updateDatabaseFieldList(list: List<String>) {
        // fieldListAdapter is lateinit, so this works only after onViewCreated has created the
        // adapter.
        fieldListAdapter.submitList(list)
    }
}
