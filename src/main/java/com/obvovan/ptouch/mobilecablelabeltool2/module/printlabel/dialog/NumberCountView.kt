/*
 * A compound Android view for choosing an integer within a range, using a text field, plus and
 * minus buttons and an optional help icon. Layout attributes set the hint, the range (default 1 to
 * 99), the default value and the help icon during construction. Plus, minus and restore go through
 * the value setter, which clamps and writes text, so each change reaches the text watcher. The
 * watcher resets non-empty text outside the range to the default, passes the value to the
 * registered callback and refreshes which buttons are enabled. The value is kept across state
 * saving through SavedState.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel.dialog

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.PartNumberCountBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.ViewExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.IntRangeInputFilter
import com.google.android.material.textfield.TextInputLayout
import kotlin.ranges.IntRange

class NumberCountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), ViewExtension {

    private var partNumberCountBinding: PartNumberCountBinding? = null
    private val inputLayout: TextInputLayout

    private var doAfterValueChangedAction: ((Int) -> Unit)? = null

    var defaultValue = 0

    /**
     * Replaces the field's input filters with an IntRangeInputFilter built from the bounds and
     * shows them as helper text, e.g. "1 - 99".
     */
    var numberRange: IntRange = IntRange.EMPTY
        set(value) {
            field = value

            inputLayout.editText?.filters =
                arrayOf<InputFilter>(IntRangeInputFilter(value.first, value.last))

            inputLayout.helperText = "${value.first} - ${value.last}"
        }

    /**
     * Reading parses the field's text, so empty or unparsable text reads as defaultValue.
     */
    var value: Int
        set(value) {
            // Clamps into the range before writing, e.g. with 1..99 setting 120 writes "99" and
            // setting 0 writes "1".
            val finalValue = value.coerceAtMost(numberRange.last).coerceAtLeast(numberRange.first)
            inputLayout.editText?.setText(finalValue.toString())
        }
        get() = inputLayout.editText?.text?.toString()?.toIntOrNull() ?: defaultValue

    private var showHelpIcon = false
        set(value) {
            field = value

            partNumberCountBinding?.helpView?.isVisible = value

            // New layout params are applied only when the icon is shown, reserving 128dp plus 48dp
            // at the end and 72dp at the start; setting false leaves the current params in place.
            if (value) {
                inputLayout.layoutParams = FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                ).apply {
                    marginEnd = resources.getDimension(R.dimen.dimen_128dp).toInt() +
                            resources.getDimension(R.dimen.dimen_48dp).toInt()
                    marginStart = resources.getDimension(R.dimen.dimen_72dp).toInt()
                }
            }
        }

    init {
        val view = inflate(context, R.layout.part_number_count, this)
        partNumberCountBinding = PartNumberCountBinding.bind(view)

        // The input layout is looked up by its tag in the inflated layout rather than through the
        // binding.
        inputLayout = findViewWithTag("numberInputLayout")

        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.NumberCountView,
            0,
            0
        )

        typedArray.apply {
            try {
                inputLayout.hint = getString(R.styleable.NumberCountView_hint)

                val max =
                    getInteger(R.styleable.NumberCountView_valueMax, 99)
                val min =
                    getInteger(R.styleable.NumberCountView_valueMin, 1)

                // The range is set before the default and the value because the default falls back
                // to the range start and the value setter clamps against the range.
                numberRange = min..max

                defaultValue =
                    getInteger(R.styleable.NumberCountView_valueDefault, numberRange.first)

                // The text watcher is not attached yet, so this initial value does not call the
                // value-changed callback.
                value = defaultValue

                showHelpIcon = getBoolean(R.styleable.NumberCountView_showHelpIcon, false)
            } finally {
                // Recycling in finally frees the typed array even if reading an attribute throws.
                recycle()
            }
        }

        updateViewState()

        inputLayout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val doubleCheckValue = s?.toString()?.toIntOrNull()

                // Empty text is let through so the user can clear the field while typing; only
                // non-empty text that does not parse or falls outside the range is reset.
                if ((doubleCheckValue == null || doubleCheckValue !in numberRange) && s?.isNotEmpty() == true) {
                    value = defaultValue
                }

                doAfterValueChangedAction?.invoke(value)
                updateViewState()
            }
        })

        // When the field loses focus while empty, it is refilled with the default value.
        inputLayout.editText?.setOnFocusChangeListener { _, hasFocus ->
            if (inputLayout?.editText?.text?.isEmpty() == true && !hasFocus) {
                value = defaultValue
            }
        }

        partNumberCountBinding?.plusImageView?.setOnClickListener {
            // Reads the current value, adds one and lets the setter clamp, e.g. 99 in 1..99 stays
            // 99.
            value += 1
        }

        partNumberCountBinding?.minusImageView?.setOnClickListener {
            value -= 1
        }
    }

    private fun updateViewState() {
        partNumberCountBinding?.apply {
            // At a bound the matching button is disabled, e.g. value 99 in 1..99 disables plus.
            plusImageView.isEnabled = value < numberRange.last
            minusImageView.isEnabled = value > numberRange.first
        }
    }

    fun doAfterValueChanged(action: (Int) -> Unit) {
        doAfterValueChangedAction = action
    }

    fun setOnClickHelpViewListener(onClickListener: OnClickListener) {
        partNumberCountBinding?.helpView?.setOnClickListener(onClickListener)
    }

    fun setViewEnabled(isEnabled: Boolean) {
        partNumberCountBinding?.apply {
            plusImageView.isEnabled = isEnabled
            minusImageView.isEnabled = isEnabled
        }
        inputLayout.editText?.isEnabled = isEnabled
        // Re-enabling runs updateViewState so a button at a bound is disabled again.
        if (isEnabled) updateViewState()
    }

    /**
     * Saves the current value together with the parent state.
     */
    override fun onSaveInstanceState(): Parcelable? {
        // If the parent saves no state, nothing is saved for this view either.
        val parcelable = super.onSaveInstanceState() ?: return null
        return SavedState(parcelable, value)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)
            // Restoring through the setter clamps the saved value and fires the text watcher.
            value = state.value
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * Writes the parent state and then the value, and CREATOR reads them back in that same order.
     */
    private class SavedState(val state: Parcelable, val value: Int) : BaseSavedState(state) {

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.apply {
                writeParcelable(state, flags)
                writeInt(value)
            }
        }

        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(
                    parcel.readParcelable(SavedState::class.java.classLoader)!!,
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
