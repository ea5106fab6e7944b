/*
 * Shows a single-cell text editor with serialize, repeat and done actions, and shares the cell
 * text and position with other screens through an activity-scoped SerializeViewModel. When the
 * view is created, the fragment assembles its module through the router. It then reads a stored
 * database type from shared preferences as JSON and installs one of two listener sets and button
 * layouts. Typing writes into the shared text, and observers on position and text reload the
 * editor and toggle the serialize button, while button taps hand text and position to the
 * presenter. Lifecycle hooks drive a KeyboardDetector that resizes the container above the soft
 * keyboard, and detaching clears the shared state.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serializetoolbar

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.obvovan.ptouch.bolap.DatabaseEventInfo
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.PartDatabaseCellInputWithOptionsBinding
import com.obvovan.ptouch.mobilecablelabeltool2.model.CsvCellInputFilter
import com.obvovan.ptouch.mobilecablelabeltool2.model.KeyboardDetector
import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.CellPosition
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeViewModel
import com.obvovan.ptouch.serialize.extension.enableSerialize
import com.google.gson.Gson

/**
 * Implements the presenter's callback contract so the presenter can call back into this view.
 */
class SerializeToolbarFragment :
    Fragment(),
    SerializeToolbarContracts.PresentionCallback {
    /**
     * Scoped to this fragment by viewModels, so the same presenter instance outlives a
     * configuration change; that is the case the reassembleModule branch handles.
     */
    override val presenter: SerializeToolbarContracts.Presention by viewModels<SerializeToolbarPresenter>()

    /**
     * Activity-scoped, so its position and serializingText values are shared with other fragments
     * in the same activity and survive this fragment being replaced.
     */
    private val serializeViewModel: SerializeViewModel by activityViewModels()

    /**
     * Cell the editor was showing before the latest position emission, kept so the text typed for
     * it can be reported when the position moves; null until the first emission.
     */
    private var currentPosition: CellPosition? = null

    /**
     * Lazy because requireContext throws before the fragment is attached; the first access happens
     * in onViewCreated.
     */
    private val preferences: SharedPreferences by lazy {
        val databasePreferenceName = "DatabasePrefs"

        requireContext().getSharedPreferences(
            databasePreferenceName,
            Context.MODE_PRIVATE,
        )
    }

    private var keyboardDetector: KeyboardDetector? = null

    /**
     * Non-null only between onCreateView and onDestroyView, which is why every access uses safe
     * calls.
     */
    private var partDatabaseCellInputWithOptionsBinding: PartDatabaseCellInputWithOptionsBinding? =
        null

    companion object {
        const val TEXT_EDIT_RESULT_KEY = "TextEditResultKey"
        const val NEW_TEXT_EDIT_RESULT_KEY = "NewTextEditResultKey"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        partDatabaseCellInputWithOptionsBinding = PartDatabaseCellInputWithOptionsBinding.inflate(inflater, container, false)
        return partDatabaseCellInputWithOptionsBinding?.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // A null bundle means first creation, so the module is assembled fresh; otherwise the
        // router reattaches to state kept across recreation.
        if (savedInstanceState == null) {
            SerializeToolbarRouter.assembleModule(this)
        } else {
            SerializeToolbarRouter.reassembleModule(this)
        }

        // If no type was ever stored, getString returns null and Gson returns null for null input,
        // so the comparison below fails and the else branch runs.
        val databaseType = preferences.getString("databaseType", null)
        val databaseTypeObject = Gson().fromJson(databaseType, DatabaseEventInfo.DatabaseEventType::class.java)
        if (DatabaseEventInfo.DatabaseEventType.New == databaseTypeObject) {
            setupListenersNew()

            partDatabaseCellInputWithOptionsBinding?.charactersTitle?.visibility = View.VISIBLE
            partDatabaseCellInputWithOptionsBinding?.repeatButton?.visibility = View.GONE
            partDatabaseCellInputWithOptionsBinding?.leftOccupyingView?.visibility = View.VISIBLE
            partDatabaseCellInputWithOptionsBinding?.rightOccupyingView?.visibility = View.VISIBLE
        } else {
            setupListeners()

            partDatabaseCellInputWithOptionsBinding?.charactersTitle?.visibility = View.GONE
            partDatabaseCellInputWithOptionsBinding?.repeatButton?.visibility = View.VISIBLE
            partDatabaseCellInputWithOptionsBinding?.leftOccupyingView?.visibility = View.GONE
            partDatabaseCellInputWithOptionsBinding?.rightOccupyingView?.visibility = View.GONE
        }

        presenter.onCreate()

        // Installed after the listeners, so every edit passes through CsvCellInputFilter before
        // afterTextChanged copies it into the shared text.
        partDatabaseCellInputWithOptionsBinding?.cellDataEditText?.filters =
            arrayOf<InputFilter>(CsvCellInputFilter())
    }

    /**
     * Listener set for databases whose stored type is not New; done commits the text at the shared
     * position.
     */
    private fun setupListeners() {
        partDatabaseCellInputWithOptionsBinding?.serializeButton?.setOnClickListener {
            // With no text the tap does nothing; a missing position falls back to cell (0, 0).
            val text = serializeViewModel.serializingText.value ?: return@setOnClickListener
            val position = serializeViewModel.position.value

            presenter.serializeButtonDidTap(
                text,
                CellPosition(
                    position?.row ?: 0,
                    position?.column ?: 0,
                ),
            )
        }

        partDatabaseCellInputWithOptionsBinding?.repeatButton?.setOnClickListener {
            val text = serializeViewModel.serializingText.value ?: return@setOnClickListener
            // Repeat needs a real position; for example, column 3 is passed as column 2.
            val position = serializeViewModel.position.value ?: return@setOnClickListener
            presenter.repeatButtonDidTap(
                text,
                CellPosition(
                    position.row,
                    // 1列前の位置を渡す
                    position.column.minus(1),
                ),
            )
        }

        partDatabaseCellInputWithOptionsBinding?.toolbar?.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.done -> {
                    val text = partDatabaseCellInputWithOptionsBinding?.cellDataEditText?.text?.toString()
                    val position = serializeViewModel.position.value

                    // Clearing position first fires the position observer (LiveData.setValue
                    // dispatches synchronously to active observers), which reports the old cell
                    // and resets currentPosition before the done result is sent; reflectCellInfo
                    // returns early on null.
                    if (text != null && position != null) {
                        // 一回nullにしてから設定する
                        serializeViewModel.position.value = null
                        presenter.doneButtonDidTap(DatabaseTextEditResult(text, position))
                    }

                    // Returning true marks the done item as consumed; other items fall through
                    // unhandled.
                    return@setOnMenuItemClickListener true
                }
                else -> {
                    return@setOnMenuItemClickListener false
                }
            }
        }

        partDatabaseCellInputWithOptionsBinding?.cellDataEditText?.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    text: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    text: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                }

                // Only the enable state observer reacts to this value, so writing it back here
                // does not loop into setText.
                override fun afterTextChanged(s: Editable?) {
                    serializeViewModel.serializingText.value = s.toString()
                }
            },
        )

        val position = serializeViewModel.position
        // Order matters: the text for the cell being left is reported first, then the new cell is
        // stored, then the editor is reloaded from the shared text.
        position.observe(viewLifecycleOwner) { newPosition ->

            val text = partDatabaseCellInputWithOptionsBinding?.cellDataEditText?.text?.toString()

            if (text != null) {
                // カーソル変更前位置の受け渡し
                currentPosition?.let {
                    presenter.selectionDidChange(DatabaseTextEditResult(text, it))
                }
            }

            // カーソル変更後位置を保持
            currentPosition = newPosition
            reflectCellInfo()
        }

        // The serialize button is enabled only while the current text's enableSerialize is true.
        serializeViewModel.serializingText.observe(viewLifecycleOwner) { serializingText ->
            partDatabaseCellInputWithOptionsBinding?.serializeButton?.isEnabled =
                serializingText!!.enableSerialize
        }
    }

    /**
     * Listener set for the New database type; unlike setupListeners, done always commits at cell
     * (0, 0) and needs no shared position.
     */
    private fun setupListenersNew() {
        partDatabaseCellInputWithOptionsBinding?.serializeButton?.setOnClickListener {
            val text = serializeViewModel.serializingText.value ?: return@setOnClickListener
            val position = serializeViewModel.position.value

            presenter.serializeButtonDidTap(
                text,
                CellPosition(position?.row ?: 0, position?.column ?: 0),
            )
        }

        partDatabaseCellInputWithOptionsBinding?.repeatButton?.setOnClickListener {
            val text = serializeViewModel.serializingText.value ?: return@setOnClickListener
            val position = serializeViewModel.position.value ?: return@setOnClickListener
            presenter.repeatButtonDidTap(
                text,
                CellPosition(
                    position.row,
                    // 1列前の位置を渡す
                    position.column.minus(1),
                ),
            )
        }

        partDatabaseCellInputWithOptionsBinding?.toolbar?.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.done -> {
                    val text = partDatabaseCellInputWithOptionsBinding?.cellDataEditText?.text?.toString()
                    if (text != null) {
                        // Fixed origin cell used for every done commit in this mode.
                        val position = CellPosition(row = 0, column = 0)

                        // 一回nullにしてから設定する
                        serializeViewModel.position.value = null

                        presenter.doneButtonDidTap(DatabaseTextEditResult(text, position))
                    }
                    return@setOnMenuItemClickListener true
                }
                else -> {
                    return@setOnMenuItemClickListener false
                }
            }
        }

        partDatabaseCellInputWithOptionsBinding?.cellDataEditText?.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    text: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    text: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    serializeViewModel.serializingText.value = s.toString()
                }
            },
        )

        val position = serializeViewModel.position
        position.observe(viewLifecycleOwner) { newPosition ->

            val text = partDatabaseCellInputWithOptionsBinding?.cellDataEditText?.text?.toString()

            if (text != null) {
                // カーソル変更前位置の受け渡し
                currentPosition?.let {
                    presenter.selectionDidChange(DatabaseTextEditResult(text, it))
                }
            }

            // カーソル変更後位置を保持
            currentPosition = newPosition
            reflectCellInfo()
        }

        serializeViewModel.serializingText.observe(viewLifecycleOwner) { serializingText ->
            partDatabaseCellInputWithOptionsBinding?.serializeButton?.isEnabled =
                serializingText!!.enableSerialize
        }
        // Observers registered above get the current value only once the view lifecycle starts, so
        // the button stays disabled until then.
        partDatabaseCellInputWithOptionsBinding?.serializeButton?.isEnabled = false
    }

    override fun onResume() {
        super.onResume()
        // The detector is created on the first resume only, and the keyboard is only requested
        // then; later resumes restart the kept detector.
        if (keyboardDetector == null) {
            view?.let {
                keyboardDetector = KeyboardDetector(it)
            }
            focusEditText()
        }

        keyboardDetector?.start { keyboardHeight ->
            updateViewHeightForKeyboardHeight(keyboardHeight)
        }

        // Runs on every resume so the editor reflects any position or text changed while this
        // fragment was stopped.
        reflectCellInfo()

        presenter.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        partDatabaseCellInputWithOptionsBinding = null
    }

    /**
     * Copies shared state into the views: repeat visibility from the database count, a title with
     * a 1-based row number, and the current text fully selected so typing replaces it; does
     * nothing without a position.
     */
    private fun reflectCellInfo() {
        val latestPosition = serializeViewModel.position.value ?: return
        val databaseEventInteraction = presenter.interaction

        // データベース数が1の場合は繰り返しボタンを非表示
        if (databaseEventInteraction != null && 1 == databaseEventInteraction.databaseCount) {
            partDatabaseCellInputWithOptionsBinding?.repeatButton?.visibility = View.GONE
            partDatabaseCellInputWithOptionsBinding?.leftOccupyingView?.visibility = View.VISIBLE
            partDatabaseCellInputWithOptionsBinding?.rightOccupyingView?.visibility = View.VISIBLE
        } else {
            partDatabaseCellInputWithOptionsBinding?.repeatButton?.visibility = View.VISIBLE
            partDatabaseCellInputWithOptionsBinding?.leftOccupyingView?.visibility = View.GONE
            partDatabaseCellInputWithOptionsBinding?.rightOccupyingView?.visibility = View.GONE
        }

        // Cell (0, 0) gets no title; otherwise row 4 with header "Name" shows "Name - 5".
        if (latestPosition.row == 0 && latestPosition.column == 0) {
            partDatabaseCellInputWithOptionsBinding?.title?.visibility = View.GONE
        } else {
            partDatabaseCellInputWithOptionsBinding?.title?.visibility = View.VISIBLE
            val title = serializeViewModel.headerName + " - " + (latestPosition.row + 1)
            partDatabaseCellInputWithOptionsBinding?.title?.text = title
        }

        // setText fires afterTextChanged, which writes the same value back into serializingText.
        partDatabaseCellInputWithOptionsBinding?.cellDataEditText?.setText(serializeViewModel.serializingText.value)
        partDatabaseCellInputWithOptionsBinding?.cellDataEditText?.selectAll()
    }

    /**
     * Stops tracking, hides the keyboard and shrinks the container back to the bare edit view
     * height.
     */
    override fun onStop() {
        keyboardDetector?.stop()
        unfocusEditText()
        updateViewHeightForKeyboardHeight(0)

        super.onStop()
    }

    /**
     * Resets the shared position and text so the next editor instance in this activity starts
     * empty.
     */
    override fun onDetach() {
        keyboardDetector?.stop()
        unfocusEditText()
        serializeViewModel.position.value = null
        serializeViewModel.serializingText.value = ""

        super.onDetach()
    }

    /**
     * Sets both the parent container and the root layout to keyboard height plus the edit view
     * dimension; for example, a 600 px keyboard with a 120 px edit view gives 720 px. Reassigning
     * layoutParams makes the change take effect.
     */
    private fun updateViewHeightForKeyboardHeight(keyboardHeight: Int) {
        val editViewHeight =
            resources.getDimension(R.dimen.edit_database_cell_edit_view_height).toInt()
        (view?.parent as? ViewGroup)?.apply {
            val layoutParams = layoutParams
            layoutParams.height = keyboardHeight + editViewHeight
            this.layoutParams = layoutParams
        }

        partDatabaseCellInputWithOptionsBinding?.partDatabaseCellInputWithOptionsLayout?.apply {
            val layoutParams = layoutParams
            layoutParams.height = keyboardHeight + editViewHeight
            this.layoutParams = layoutParams
        }
    }

    private fun focusEditText() {
        val editText = partDatabaseCellInputWithOptionsBinding?.cellDataEditText
        // The type check also covers a null binding or editor.
        if (!(editText is AppCompatEditText)) {
            return
        }
        // Selecting before focusing means the first keystroke replaces the whole cell text.
        editText.selectAll()
        editText.requestFocus()

        context?.run {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE)
            (inputMethodManager as? InputMethodManager)
                ?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    private fun unfocusEditText() {
        val editText = partDatabaseCellInputWithOptionsBinding?.cellDataEditText
        if (!(editText is AppCompatEditText)) {
            return
        }
        // The window token from the editor is needed to hide the soft keyboard opened for it.
        editText.clearFocus()

        context?.run {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE)
            (inputMethodManager as? InputMethodManager)
                ?.hideSoftInputFromWindow(editText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
}
