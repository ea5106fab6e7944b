/*
 * Robolectric tests edit one inserted text through the object bar fragment and the font-property
 * sheet it opens. They then read the text object's fields and the sheet's shown values. setUp also
 * launches the home screen before each test. Helpers open the style sheet from the bar's font
 * button and work its controls either with a real down and up touch (press) or with performClick
 * (click). Both idle the main looper afterwards, so fragment changes and object updates are done
 * before the assertions.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.obvovan.ptouch.lbxwrapper.Text
import com.obvovan.ptouch.lbxwrapper.TextControl
import com.obvovan.ptouch.lbxwrapper.TextHorizontalAlign
import com.obvovan.ptouch.lbxwrapper.UnderLineType
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.module.editobjectbar.EditObjectBarFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.home.HomeActivity
import com.obvovan.ptouch.mobilecablelabeltool2.module.inputtext.InputTextFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectfont.SelectFontFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectfontproperty.SelectFontPropertyFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The selected object edited through the object bar: delete, text, font and style. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class EditObjectBarTest {
    @Before
    fun setUp() {
        Editor.onboarded()
        // The home screen puts the app's fonts where the label engine lists them.
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        // Lets the home screen's start-up work finish before any editor is opened.
        Editor.idle()
    }

    /**
     * Fails the test unless the label holds exactly one object and it is a Text.
     */
    private fun Editor.text() = objects.single() as Text
    private fun Editor.bar() = fragment<EditObjectBarFragment>()

    /** Object bar → Font: the style sheet. */
    private fun Editor.openStyle(): SelectFontPropertyFragment {
        click(bar(), R.id.edit_font_view)
        // The fragment type is inferred from the return type, so this returns the last added
        // SelectFontPropertyFragment.
        return fragment()
    }

    private fun SelectFontPropertyFragment.press(id: Int) {
        val button = requireView().findViewById<View>(id)
        val time = SystemClock.uptimeMillis()
        // Unlike click, this sends an ACTION_DOWN then ACTION_UP pair at the button's local point
        // (1, 1), both with the same time. It is used for the font-size up button.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            button.dispatchTouchEvent(MotionEvent.obtain(time, time, it, 1f, 1f, 0))
        }
        Editor.idle()
    }

    private fun SelectFontPropertyFragment.click(id: Int) = requireView().findViewById<View>(id).performClick().also { Editor.idle() }

    @Test
    fun aFontFromTheListThenBoldAndSizeChangeTheTextsFont() {
        val editor = Editor.open()
        editor.insertText("A-01")
        val style = editor.openStyle()

        style.click(R.id.select_font)
        val list = editor.fragment<SelectFontFragment>().requireView().findViewById<RecyclerView>(R.id.fontListRecyclerView)
        // The font list fills its rows later. await idles and retries, up to 250 times, while any
        // adapter position has no bound view holder, then maps each row to its radio button's
        // text.
        val names = Editor.await { (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)?.itemView ?: return@await null } }
            .map { it.findViewById<RadioButton>(R.id.font_list_item).text.toString() }
        // In the order of raw/font_postname_order; the engine's default font under its own name.
        assertEquals(listOf(editor.activity.getString(R.string.system_font), "Noto Serif", "Noto Sans Mono", "Letter Gothic"), names)
        // Position 1 is Noto Serif in the expected order. Clicking its row sets the selected
        // text's font.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("Noto Serif", editor.text().fontName)
        // Back to the style controls with the toolbar's arrow.
        val toolbar = style.requireView().findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is android.widget.ImageButton }.performClick()
        // Lets the back navigation from the toolbar's first ImageButton pop the font list before
        // checking that it is gone.
        Editor.idle()
        assertFalse(editor.has<SelectFontFragment>())

        val size = editor.text().realFontSize
        style.click(R.id.button_bold_change)
        style.press(R.id.button_font_size_up)
        assertTrue(editor.text().isBold)
        // The expected size is the first entry of the fontsize array above the text's real size.
        // With entries 8, 10 and 12, for example, a size of 10 steps to 12.
        val next = editor.activity.resources.getStringArray(R.array.fontsize).map { it.toFloat() }.first { it > size }
        assertEquals(next, editor.text().fontSize)
        // The sheet shows the new size as a whole number followed by pt, and still names the
        // chosen font.
        assertEquals("${next.toInt()} pt", style.requireView().findViewById<TextView>(R.id.font_size_value).text)
        assertEquals("Noto Serif", style.requireView().findViewById<TextView>(R.id.select_font).text)
    }

    @Test
    fun theStyleSheetOfANewTextShowsTheDefaultFontAndItsSize() {
        val editor = Editor.open()
        editor.insertText("A-01")
        // A newly inserted text uses Letter Gothic, and the sheet shows the same name.
        assertEquals("Letter Gothic", editor.text().fontName)
        val style = editor.openStyle()
        assertEquals("Letter Gothic", style.requireView().findViewById<TextView>(R.id.select_font).text)
        // The sheet shows the real size truncated by toInt, so 11.6, for example, shows as 11 pt.
        val size = editor.text().realFontSize.toInt()
        assertTrue(size > 0)
        assertEquals("$size pt", style.requireView().findViewById<TextView>(R.id.font_size_value).text)
    }

    @Test
    fun theStyleSheetSetsItalicUnderlineInvertAlignmentDirectionAndControl() {
        val editor = Editor.open()
        editor.insertText("A-01")
        val style = editor.openStyle()
        // Each control is clicked once from a new text's state. Italic, underline and reverse turn
        // on, the alignment goes right, the direction turns vertical and the width becomes fixed.
        listOf(R.id.button_italic_change, R.id.button_underline_change, R.id.button_reversal_change,
            R.id.toggle_button_text_align_right, R.id.toggle_button_text_direction_vertical, R.id.switch_textbox_fix_width).forEach { style.click(it) }
        val text = editor.text()
        assertTrue(text.isItalic)
        assertEquals(UnderLineType.Line, text.underLineType)
        assertTrue(text.blackWhiteReversal)
        assertEquals(TextHorizontalAlign.RIGHT, text.horizontalAlign)
        assertTrue(text.isVertical)
        // A new text's box has a fixed height (AUTOLEN); fixing its width as well makes a fixed frame.
        assertEquals(TextControl.FIXEDFRAME, text.control)
        // Each style toggle shows its word, checked (italic, underline, reverse) or not (bold).
        assertEquals(listOf("Bold", "Italic", "Underline", "Reverse"), listOf(R.id.button_bold_change, R.id.button_italic_change,
            R.id.button_underline_change, R.id.button_reversal_change).map { style.requireView().findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun theFontNameStaysSafeWhenTheSelectionIsGone() {
        val editor = Editor.open()
        editor.insertText("A-01")
        val style = editor.openStyle()
        // Undo removes the inserted text while the style sheet stays open. The font button is then
        // clicked with no object left, and the test requires only that this runs and the label
        // stays empty.
        editor.menu(R.id.undoMenuTextView)
        style.click(R.id.select_font)
        assertTrue(editor.objects.isEmpty())
    }

    @Test
    fun theBarEditsTheTextAndDeletesTheObject() {
        val editor = Editor.open()
        editor.insertText("A-01")
        // The bar's text button opens text input for the selected object, and typing replaces its
        // text.
        editor.click(editor.bar(), R.id.edit_text_view)
        assertTrue(editor.has<InputTextFragment>())
        editor.typeText("B-02")
        assertEquals("B-02", editor.text().text)

        // Deleting removes the object, and afterwards the object bar is no longer added.
        editor.click(editor.bar(), R.id.delete_object_view)
        assertTrue(editor.objects.isEmpty())
        assertFalse(editor.has<EditObjectBarFragment>())
    }
}
