/*
 * Shows a slide-up panel for editing the font properties of the selected label text: font name,
 * size, style toggles, alignment, text direction and text-box control switches. The presenter is
 * obtained as a ViewModel. onViewCreated first assembles or reassembles the module through the
 * router, then registers listeners, and every UI event is forwarded to the presenter, which pushes
 * state back through setupView. The view binding exists only between onCreateView and
 * onDestroyView, so every access to it is null-safe. Toolbar mode is kept in a small ViewModel and
 * switches to font-list mode whenever the child fragment manager holds any fragment.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectfontproperty

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import com.obvovan.ptouch.lbxwrapper.Cable
import com.obvovan.ptouch.lbxwrapper.LBXPrinter
import com.obvovan.ptouch.lbxwrapper.Text
import com.obvovan.ptouch.lbxwrapper.TextHorizontalAlign
import com.obvovan.ptouch.lbxwrapper.TextVerticalAlign
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.ViewTextObjectFormatBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.BundleExtension
import com.obvovan.ptouch.mobilecablelabeltool2.extension.ViewExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.OnTouchKeyRepeatListener
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.widgets.SlideUpFragment
import java.io.File

class SelectFontPropertyFragment :
    SlideUpFragment(),
    SelectFontPropertyContracts.PresentionCallback,
    ViewExtension, BundleExtension {
    companion object {
        /**
         * Bundle key under which newInstance stores the property type; selectFontPropertyType
         * reads it back under the same key.
         */
        private const val SELECT_FONT_PROPERTY_KEY = "SelectFontPropertyTypeKey"

        /**
         * [newInstance] にて表示するViewのタイプを渡します。
         * @param [fontPropertyType] 表示するViewのタイプを指定する。
         */
        fun newInstance(fontPropertyType: SelectFontPropertyContracts.SelectFontPropertyType) =
            SelectFontPropertyFragment().apply {
                // The type goes into the arguments bundle rather than a constructor parameter,
                // because Android recreates fragments through the no-arg constructor and restores
                // their arguments.
                arguments = bundleOf(
                    SELECT_FONT_PROPERTY_KEY to fontPropertyType
                )
            }
    }

    /**
     * Set true when the settings row is tapped and reset to false at the end of setupView. While
     * it is true, isAlwaysUseZero treats the font as locked whatever the label shows.
     */
    private var isSettingFragment = false
    /**
     * Gets recomputed on every read. It is true only when the AlwaysUseZero preference is on, the
     * font is locked (shown as "Noto Sans" or "Noto Sans JP", or the settings screen was opened), and the selected
     * text contains a slashed zero. It stays false when the presenter has no owner.
     */
    private val isAlwaysUseZero: Boolean
        get() {
            var ret = false
            presenter.interaction?.owner?.get()?.let { editInteractionController ->
                val obj = editInteractionController.selectedObjects.firstOrNull()

                var enableZero = false
                // Only the first selected object is examined. Any object that is neither Cable nor
                // Text leaves enableZero false.
                if (obj is Cable) {
                    // Cableは選択セルのテキスト、選択セルなしは全セルのテキストに0/0があるかどうか調査。
                    val cells = obj.selectedCells.ifEmpty {
                        obj.allCells
                    }
                    enableZero = cells.any {
                        // A cell whose lbxObject is not a Text counts as having no match.
                        val text = (it.lbxObject as? Text)?.text ?: return@any false
                        editInteractionController.document.containsZeroSlash(text)
                    }
                } else if (obj is Text) {
                    enableZero = editInteractionController.document.containsZeroSlash(obj.text)
                }

                // The label text read here is whatever setupView last wrote. For example, with the
                // preference on, a slashed zero in the text, the label showing "Arial" and the
                // settings flag false, the result is false and the font button stays usable.
                if (AppPreferences.Label.AlwaysUseZero.value &&
                    (
                        (
                            viewTextObjectFormatBinding?.selectFont?.text == "Noto Sans" ||
                                viewTextObjectFormatBinding?.selectFont?.text == "Noto Sans JP" ||
                                isSettingFragment
                            ) &&
                            enableZero
                        )
                ) {
                    ret = true
                }
            }
            return ret
        }

    /**
     * Scoped to this fragment by viewModels(), so the same presenter instance survives
     * configuration changes.
     */
    override val presenter: SelectFontPropertyContracts.Presention by viewModels<SelectFontPropertyPresenter>()

    /**
     * Holds only the toolbar mode. updateToolbar is the only writer, so the mode can be restored
     * in onViewCreated after recreation.
     */
    class SelectFontPropertyFragmentViewModel : ViewModel() {
        var isFontListVisible = false
    }

    private val viewModel: SelectFontPropertyFragmentViewModel by viewModels()

    /**
     * Fires on every child back-stack change. Any child fragment present means font-list mode, and
     * an empty child stack returns to style mode.
     */
    private val backStackChangedListener = FragmentManager.OnBackStackChangedListener {
        updateToolbar(childFragmentManager.fragments.size > 0)
    }

    /**
     * Cleared in onDestroyView so the fragment does not keep views that are no longer attached.
     */
    private var viewTextObjectFormatBinding: ViewTextObjectFormatBinding? = null

    /**
     * Snapshot of the three switches taken at click time. With no binding, each flag falls back to
     * false.
     */
    private val currentTextControlSetting: TextControlState
        get() {
            val isFixHeight = viewTextObjectFormatBinding?.switchTextboxFixHeight?.isChecked ?: false
            val isFixWidth = viewTextObjectFormatBinding?.switchTextboxFixWidth?.isChecked ?: false
            val isWrapText = viewTextObjectFormatBinding?.switchTextboxWrapText?.isChecked ?: false
            return TextControlState(isFixHeight, isFixWidth, isWrapText)
        }
    /**
     * Falls back to Text when there are no arguments or the stored value is not a
     * SelectFontPropertyType.
     */
    private val selectFontPropertyType: SelectFontPropertyContracts.SelectFontPropertyType
        get() = arguments?.let {
            it.getSerializableOfOS(
                SELECT_FONT_PROPERTY_KEY,
                SelectFontPropertyContracts.SelectFontPropertyType::class.java
            )
        } as? SelectFontPropertyContracts.SelectFontPropertyType
            ?: SelectFontPropertyContracts.SelectFontPropertyType.Text

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        viewTextObjectFormatBinding = ViewTextObjectFormatBinding.inflate(inflater, container, false)
        return viewTextObjectFormatBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null savedInstanceState means first creation, so the module is built with the
        // requested type. Otherwise the existing module is reassembled.
        if (savedInstanceState == null) {
            SelectFontPropertyRouter.assembleModule(this, selectFontPropertyType)
        } else {
            SelectFontPropertyRouter.reassembleModule(this)
        }
        // Restores the toolbar mode saved in the ViewModel before listeners are attached.
        updateToolbar(viewModel.isFontListVisible)
        setupViewListeners()
        // presenter.onCreate is also called from onResume, so it runs again each time the fragment
        // resumes.
        presenter.onCreate()
    }

    private fun setupViewListeners() {
        // Each section is shown or removed from layout according to the flags of the current
        // property type.
        viewTextObjectFormatBinding?.fontStyleView?.setVisibility(if (selectFontPropertyType.enableStyle) View.VISIBLE else View.GONE)
        viewTextObjectFormatBinding?.fontAlignView?.setVisibility(if (selectFontPropertyType.enableAlign) View.VISIBLE else View.GONE)
        viewTextObjectFormatBinding?.textDirectionView?.setVisibility(if (selectFontPropertyType.enableDirection) View.VISIBLE else View.GONE)
        viewTextObjectFormatBinding?.textControlView?.setVisibility(if (selectFontPropertyType.enableControl) View.VISIBLE else View.GONE)
        viewTextObjectFormatBinding?.selectFont?.setOnClickListener {
            // Taps are ignored while the font is locked by the always-use-zero rule.
            if (!isAlwaysUseZero) {
                presenter.fontNameButtonDidTap(selectFontPropertyType)
            }
        }
        // Registered once per view and removed in onDestroyView. Without the removal, a recreated
        // view would add a second listener.
        childFragmentManager.addOnBackStackChangedListener(backStackChangedListener)

        // フォントサイズ変更 長押しの連続変更
        viewTextObjectFormatBinding?.buttonFontSizeUp?.setOnTouchListener(
            OnTouchKeyRepeatListener {
                presenter.fontSizePlusButtonDidTap()
            }
        )
        viewTextObjectFormatBinding?.buttonFontSizeDown?.setOnTouchListener(
            OnTouchKeyRepeatListener {
                presenter.fontSizeMinusButtonDidTap()
            }
        )

        // 太字
        viewTextObjectFormatBinding?.buttonBoldChange?.setOnClickListener {
            // Passes the button's checked state as read inside its own click handler.
            viewTextObjectFormatBinding?.buttonBoldChange?.run { presenter.boldButtonDidTap(isChecked) }
        }
        // 斜体
        viewTextObjectFormatBinding?.buttonItalicChange?.setOnClickListener {
            viewTextObjectFormatBinding?.buttonItalicChange?.run { presenter.italicButtonDidTap(isChecked) }
        }
        // 下線
        viewTextObjectFormatBinding?.buttonUnderlineChange?.setOnClickListener {
            viewTextObjectFormatBinding?.buttonUnderlineChange?.run { presenter.underLineButtonDidTap(isChecked) }
        }
        // 反転
        viewTextObjectFormatBinding?.buttonReversalChange?.setOnClickListener {
            viewTextObjectFormatBinding?.buttonReversalChange?.run { presenter.invertButtonDidTap(isChecked) }
        }
        // 横方向の文字揃え
        viewTextObjectFormatBinding?.toggleButtonTextAlignLeft?.setOnClickListener {
            // The local toggle group is updated before the presenter is told, so exactly one
            // alignment shows as selected at once.
            updateHorizontalAlignButtonState(TextHorizontalAlign.LEFT)
            presenter.horizontalAlignmentButtonDidTap(TextHorizontalAlign.LEFT)
        }
        viewTextObjectFormatBinding?.toggleButtonTextAlignCenter?.setOnClickListener {
            updateHorizontalAlignButtonState(TextHorizontalAlign.CENTER)
            presenter.horizontalAlignmentButtonDidTap(TextHorizontalAlign.CENTER)
        }
        viewTextObjectFormatBinding?.toggleButtonTextAlignRight?.setOnClickListener {
            updateHorizontalAlignButtonState(TextHorizontalAlign.RIGHT)
            presenter.horizontalAlignmentButtonDidTap(TextHorizontalAlign.RIGHT)
        }
        viewTextObjectFormatBinding?.toggleButtonTextAlignEqual?.setOnClickListener {
            updateHorizontalAlignButtonState(TextHorizontalAlign.EQUAL)
            presenter.horizontalAlignmentButtonDidTap(TextHorizontalAlign.EQUAL)
        }

        // 縦方向の文字揃え
        viewTextObjectFormatBinding?.toggleButtonTextVerticalAlignTop?.setOnClickListener {
            // Same pattern as horizontal alignment: update the three vertical toggles first, then
            // notify the presenter.
            updateVerticalAlignButtonState(TextVerticalAlign.TOP)
            presenter.verticalAlignmentButtonDidTap(TextVerticalAlign.TOP)
        }
        viewTextObjectFormatBinding?.toggleButtonTextVerticalAlignCenter?.setOnClickListener {
            updateVerticalAlignButtonState(TextVerticalAlign.CENTER)
            presenter.verticalAlignmentButtonDidTap(TextVerticalAlign.CENTER)
        }
        viewTextObjectFormatBinding?.toggleButtonTextVerticalAlignBottom?.setOnClickListener {
            updateVerticalAlignButtonState(TextVerticalAlign.BOTTOM)
            presenter.verticalAlignmentButtonDidTap(TextVerticalAlign.BOTTOM)
        }

        // テキスト方向のスイッチ
        viewTextObjectFormatBinding?.toggleButtonTextDirectionVertical?.setOnClickListener {
            // Keeps the two direction toggles mutually exclusive before reporting the choice.
            updateTextDirection(true)
            presenter.textDirectionSwitchDidTap(true)
        }
        viewTextObjectFormatBinding?.toggleButtonTextDirectionHorizontal?.setOnClickListener {
            updateTextDirection(false)
            presenter.textDirectionSwitchDidTap(false)
        }

        // テキストコントロールのスイッチ
        viewTextObjectFormatBinding?.switchTextboxFixHeight?.setOnClickListener {
            // Each of the three switches sends the full combined state, not just the switch that
            // was clicked.
            presenter.textControlSwitchDidTap(currentTextControlSetting)
        }
        viewTextObjectFormatBinding?.switchTextboxFixWidth?.setOnClickListener {
            presenter.textControlSwitchDidTap(currentTextControlSetting)
        }
        viewTextObjectFormatBinding?.switchTextboxWrapText?.setOnClickListener {
            presenter.textControlSwitchDidTap(currentTextControlSetting)
        }

        viewTextObjectFormatBinding?.settingsInfoLayout?.setOnClickListener {
            // Set before the settings screen opens, so the next setupView treats the font as
            // locked even if the label does not show a Noto Sans name.
            isSettingFragment = true
            presenter.showSettingFragment()
        }
    }

    /**
     * Makes the four toggles behave like radio buttons: all are cleared, then one is checked. Any
     * value outside the four listed maps to Left.
     */
    private fun updateHorizontalAlignButtonState(selectedAlign: TextHorizontalAlign) {
        viewTextObjectFormatBinding?.toggleButtonTextAlignLeft?.isChecked = false
        viewTextObjectFormatBinding?.toggleButtonTextAlignCenter?.isChecked = false
        viewTextObjectFormatBinding?.toggleButtonTextAlignRight?.isChecked = false
        viewTextObjectFormatBinding?.toggleButtonTextAlignEqual?.isChecked = false

        (
            when (selectedAlign) {
                TextHorizontalAlign.LEFT -> viewTextObjectFormatBinding?.toggleButtonTextAlignLeft
                TextHorizontalAlign.CENTER -> viewTextObjectFormatBinding?.toggleButtonTextAlignCenter
                TextHorizontalAlign.RIGHT -> viewTextObjectFormatBinding?.toggleButtonTextAlignRight
                TextHorizontalAlign.EQUAL -> viewTextObjectFormatBinding?.toggleButtonTextAlignEqual
                else -> viewTextObjectFormatBinding?.toggleButtonTextAlignLeft
            }
            )
            ?.isChecked = true
    }

    /**
     * Radio-style group of three. Any value other than TOP, CENTER or BOTTOM checks Top.
     */
    private fun updateVerticalAlignButtonState(selectedAlign: TextVerticalAlign) {
        viewTextObjectFormatBinding?.toggleButtonTextVerticalAlignTop?.isChecked = false
        viewTextObjectFormatBinding?.toggleButtonTextVerticalAlignCenter?.isChecked = false
        viewTextObjectFormatBinding?.toggleButtonTextVerticalAlignBottom?.isChecked = false

        (
            when (selectedAlign) {
                TextVerticalAlign.TOP -> viewTextObjectFormatBinding?.toggleButtonTextVerticalAlignTop
                TextVerticalAlign.CENTER -> viewTextObjectFormatBinding?.toggleButtonTextVerticalAlignCenter
                TextVerticalAlign.BOTTOM -> viewTextObjectFormatBinding?.toggleButtonTextVerticalAlignBottom
                else -> viewTextObjectFormatBinding?.toggleButtonTextVerticalAlignTop
            }
            )
            ?.isChecked = true
    }

    /**
     * The two toggles are always set to opposite states.
     */
    private fun updateTextDirection(isVertical: Boolean) {
        viewTextObjectFormatBinding?.toggleButtonTextDirectionHorizontal?.isChecked = !isVertical
        viewTextObjectFormatBinding?.toggleButtonTextDirectionVertical?.isChecked = isVertical
    }

    override fun onResume() {
        super.onResume()
        // Calls presenter.onCreate rather than an onResume method, so the view is refreshed from
        // the presenter every time the panel returns to the foreground.
        presenter.onCreate()
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onStop() {
        super.onStop()
        presenter.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the listener added in setupViewListeners before the binding is dropped, so a
        // later back-stack change does not touch a released view.
        childFragmentManager.removeOnBackStackChangedListener(backStackChangedListener)
        viewTextObjectFormatBinding = null
    }

    /**
     * Presenter callback that redraws the whole panel from data. It may run many times, so each
     * step overwrites state rather than adding to it.
     */
    override fun setupView(data: FontPropertyData) {
        val selectFont = viewTextObjectFormatBinding?.selectFont
        // isAlwaysUseZero is recomputed on each read, here and again on the next line, both before
        // the label text is changed.
        selectFont?.isEnabled = !isAlwaysUseZero
        if (isAlwaysUseZero) {
            selectFont?.text = "Noto Sans"
            selectFont?.setTextColor(ContextCompat.getColor(requireContext(), R.color.textColorTertiary))
            // The typeface comes from the file path that LBXPrinter.lbx reports for "Noto Sans",
            // not from a system font.
            val selectDefaultFont = LBXPrinter.lbx.getFontInfo("Noto Sans", null)
            selectFont?.typeface = Typeface.createFromFile(selectDefaultFont.fontFilePath)
        } else {
            selectFont?.let {
                // This compares data.fontName, not the label's current text. A font named
                // "Noto Sans JP" is shown as "Noto Sans" in the tertiary colour.
                it.text = if (data.fontName == "Noto Sans JP") {
                    it.setTextColor(ContextCompat.getColor(requireContext(), R.color.textColorTertiary))
                    "Noto Sans"
                } else {
                    it.setTextColor(ContextCompat.getColor(requireContext(), R.color.textColorPrimary))
                    data.fontName
                }
            }
            // A missing font file falls back to Typeface.DEFAULT instead of failing in
            // createFromFile.
            val file = File(data.fontFilePath)
            selectFont?.setTypeface(if (file.exists()) Typeface.createFromFile(file) else Typeface.DEFAULT)
        }
        // Reset after rendering, so the settings-screen lock lasts for exactly one update.
        isSettingFragment = false

        viewTextObjectFormatBinding?.fontSizeValue?.let {
            // If the formatted resource string fails, the plain fallback is used. For example, a
            // fontSize of 10.5 shows the resource text with 10, because toInt truncates, while the
            // fallback would read "Size: 10.5 pt".
            val sizeText = runCatching {
                getString(R.string.size_pt, data.fontSize.toInt())
            }
            val size = "Size: ${data.fontSize} pt"
            it.text = sizeText.getOrDefault(size)
        }

        // Only the Text type refreshes the style, alignment, direction and control widgets. Every
        // other type leaves them as they are.
        when (data.type) {
            SelectFontPropertyContracts.SelectFontPropertyType.Text -> {
                viewTextObjectFormatBinding?.buttonBoldChange?.isChecked = data.style.isBold
                viewTextObjectFormatBinding?.buttonItalicChange?.isChecked = data.style.isItalic
                viewTextObjectFormatBinding?.buttonReversalChange?.isChecked = data.style.isReversal
                viewTextObjectFormatBinding?.buttonUnderlineChange?.isChecked = data.style.isUnderLine

                updateHorizontalAlignButtonState(data.horizontalAlignment)
                updateVerticalAlignButtonState(data.verticalAlignment)
                updateTextDirection(data.isVertical)

                viewTextObjectFormatBinding?.switchTextboxFixHeight?.isChecked = data.controlState.isFixHeight
                viewTextObjectFormatBinding?.switchTextboxFixWidth?.isChecked = data.controlState.isFixWidth
                viewTextObjectFormatBinding?.switchTextboxWrapText?.isChecked = data.controlState.isWrapText

                // Table cell text cannot change fixed height or width, so those two switches and
                // their rows are disabled.
                viewTextObjectFormatBinding?.switchTextboxFixHeight?.isEnabled = !data.isTableCellText
                viewTextObjectFormatBinding?.switchTextboxFixWidth?.isEnabled = !data.isTableCellText

                viewTextObjectFormatBinding?.fixHeightLayout?.isActiveVisibility = !data.isTableCellText
                viewTextObjectFormatBinding?.fixWidthLayout?.isActiveVisibility = !data.isTableCellText

                // Wrap text is enabled only when both height and width are fixed. For example,
                // fixed height with free width greys out the title and disables the wrap switch.
                val isEnableWrapText = data.controlState.isFixHeight && data.controlState.isFixWidth
                viewTextObjectFormatBinding?.wrapTextButtonTitle?.setTextColor(
                    if (isEnableWrapText) {
                        Color.BLACK
                    } else {
                        Color.LTGRAY
                    }
                )
                viewTextObjectFormatBinding?.switchTextboxWrapText?.isEnabled = isEnableWrapText
            }
            else -> {}
        }
    }

    /**
     * Persists the mode first, so a recreated view restores the same toolbar.
     */
    private fun updateToolbar(isFontListVisible: Boolean) {
        viewModel.isFontListVisible = isFontListVisible
        if (isFontListVisible) {
            viewTextObjectFormatBinding?.toolbar?.title = getString(R.string.title_font)
            viewTextObjectFormatBinding?.toolbar?.setNavigationIcon(R.drawable.ic_arrow_back)
            // In font-list mode the back arrow is handled by the presenter instead of popping a
            // back stack here.
            viewTextObjectFormatBinding?.toolbar?.setNavigationOnClickListener {
                presenter.backButtonOnToolbarDidTap()
            }
        } else {
            viewTextObjectFormatBinding?.toolbar?.title = getString(R.string.title_style)
            viewTextObjectFormatBinding?.toolbar?.setNavigationIcon(R.drawable.ic_check)
            viewTextObjectFormatBinding?.toolbar?.setNavigationOnClickListener {
                // In style mode the check icon pops the parent's back stack.
                parentFragmentManager.popBackStack()
            }
        }
    }
}
