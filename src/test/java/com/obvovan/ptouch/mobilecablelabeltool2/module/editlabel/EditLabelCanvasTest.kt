/*
 * Robolectric tests drive the label editor through the Editor helper on a 360 by 640 dp xhdpi
 * screen. Each test inserts one text object or uses an empty label. Tests then act with synthetic
 * touch events, toolbar menu items or the zoom popup. They check the object's rectangle, whether
 * undo and redo are enabled, the shown zoom text and the stored zoom preference. Object rectangles
 * are in label units, and Editor.onView turns them into canvas-view coordinates before each touch
 * so fingers land on the object.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel

import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import com.obvovan.lbxfreemovableview.view.LbxFreeMovableScrollView
import com.obvovan.lbxfreemovableview.view.RulerView
import com.obvovan.ptouch.lbxwrapper.Text
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.module.inputtext.InputTextFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu

/** Objects edited on the canvas with the fingers, the zoom, and undo / redo of what was done. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class EditLabelCanvasTest {
    /**
     * Runs before every test. It empties the saved-label folder, clears the first-launch
     * preferences and marks the EULA agreed and the welcome page shown, so the editor opens
     * straight away.
     */
    @Before
    fun setUp() = Editor.onboarded()

    /**
     * Copies the single object's rectangle into a new Rect, so a snapshot taken before a move
     * keeps its values for later comparison. single() fails the test if the label holds zero or
     * several objects.
     */
    private fun Editor.rect() = Rect(objects.single().objRect)
    /**
     * Whether an item of the editor's toolbar menu is enabled; the tests read undo and redo
     * availability this way.
     */
    private fun Editor.enabled(item: Int) = view<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.findItem(item).isEnabled

    @Test
    fun movingAndResizingChangeTheObjectAndUndoRedoStepThroughThem() {
        val editor = Editor.open()
        editor.insertText("A-01")
        val inserted = editor.rect()
        assertTrue(editor.enabled(R.id.undoMenuTextView))
        assertFalse(editor.enabled(R.id.redoMenuTextView))

        // Drags from the object's centre 60 view pixels to the right in five equal move steps.
        // This moves the object, so left grows while the width stays the same.
        editor.drag(inserted.centerX(), inserted.centerY(), 60f, 0f)
        val moved = editor.rect()
        assertTrue(moved.left > inserted.left)
        assertEquals(inserted.width(), moved.width())

        // Starting at the bottom-right corner instead of the centre resizes the object. The left
        // edge stays and the width grows by the 40 by 40 pixel drag.
        editor.drag(moved.right, moved.bottom, 40f, 40f)
        val resized = editor.rect()
        assertEquals(moved.left, resized.left)
        assertTrue(resized.width() > moved.width())

        // Undo walks back one step at a time, first the resize and then the move. Each state must
        // match its snapshot exactly, and after two undos redo becomes enabled and restores the
        // moved rectangle.
        editor.menu(R.id.undoMenuTextView)
        assertEquals(moved, editor.rect())
        editor.menu(R.id.undoMenuTextView)
        assertEquals(inserted, editor.rect())
        assertTrue(editor.enabled(R.id.redoMenuTextView))
        editor.menu(R.id.redoMenuTextView)
        assertEquals(moved, editor.rect())
    }

    @Test
    fun undoKeepsAtMostTheConfiguredNumberOfSteps() {
        val editor = Editor.open()
        editor.insertText("A-01")
        // The history limit comes from the max_undo_count integer resource. The insert plus max +
        // 2 drags records max + 3 steps, so after max undos nothing is left to undo. The object
        // still exists, so the insert itself was dropped from the history; with a limit of 3, for
        // example, 4 steps are lost.
        val max = editor.activity.resources.getInteger(R.integer.max_undo_count)
        // The rectangle is read again before each drag, so the finger lands on the centre left by
        // the previous 20-pixel move.
        repeat(max + 2) { editor.rect().let { r -> editor.drag(r.centerX(), r.centerY(), 20f, 0f) } }
        repeat(max) { editor.menu(R.id.undoMenuTextView) }
        assertFalse(editor.enabled(R.id.undoMenuTextView))
        assertTrue(editor.objects.isNotEmpty())
    }

    @Test
    fun doubleTappingATextOpensItsInput() {
        val editor = Editor.open()
        editor.insertText("A-01")
        val r = editor.rect()
        val (x, y) = editor.onView(r.centerX(), r.centerY())
        val time = SystemClock.uptimeMillis()
        // Two taps 100 ms apart at the same point. Within each tap the up comes 10 ms after the
        // down (i * 10), and both events carry the tap's own down time.
        listOf(0L, 100L).forEach { at ->
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEachIndexed { i, action ->
                MotionEvent.obtain(time + at, time + at + i * 10, action, x, y, 0).also { editor.labelView.dispatchTouchEvent(it) }
            }
        }
        // Lets the queued double-tap handling and the fragment transaction that opens the text
        // input run before the check.
        editor.idle()
        assertTrue(editor.has<InputTextFragment>())
        // Typing into the input opened this way changes the existing object's text and adds no new
        // object, so single() still holds.
        editor.typeText("A-02")
        assertEquals("A-02", (editor.objects.single() as Text).text)
    }

    @Test
    fun theScaleMenuZoomsAndIsRemembered() {
        val editor = Editor.open()
        // The horizontal ruler's span (end minus start) grows with the zoom, so it measures the
        // zoom apart from the scale text.
        val ruler = editor.view<RulerView>(com.obvovan.lbxfreemovableview.R.id.horizontal_ruler)
        val width = ruler.end - ruler.start
        // Clicking the scale text opens a PopupMenu. ShadowPopupMenu gives the latest one and its
        // click listener, so the 200% item is chosen without touching real popup windows.
        editor.click(R.id.scaleView)
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.scale_200))
        assertEquals("200%", editor.view<TextView>(R.id.scaleView).text)
        // Double zoom must double the ruler span, within 2 pixels for rounding.
        assertEquals(2 * width, ruler.end - ruler.start, 2f)
        assertEquals(2f, AppPreferences.AppInfo.LabelZoomScale.value)
        // A second editor opened afresh also shows 200%, so the scale is read back from the
        // LabelZoomScale preference.
        assertEquals("200%", Editor.open().view<TextView>(R.id.scaleView).text)
    }

    @Test
    fun pinchingZoomsTheLabel() {
        val editor = Editor.open()
        val scroll = editor.view<LbxFreeMovableScrollView>(R.id.label_view)
        val pane = scroll.findViewById<android.view.View>(com.obvovan.lbxfreemovableview.R.id.label_horizontal_scroll_view)
        val time = SystemClock.uptimeMillis()
        // Builds a one- or two-finger touchscreen event at y 300. Pointer 0 sits at 360 minus
        // spread and pointer 1 at 360 plus spread, so the gap between the fingers is 2 * spread.
        fun event(action: Int, at: Long, spread: Float, pointers: Int): MotionEvent {
            val properties = Array(pointers) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
            val coords = Array(pointers) { MotionEvent.PointerCoords().apply { x = 360f + (if (it == 0) -spread else spread); y = 300f; pressure = 1f; size = 1f } }
            return MotionEvent.obtain(time, at, action, pointers, properties, coords, 0, 0, 1f, 1f, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0)
        }
        pane.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, time, 120f, 1))
        // ACTION_POINTER_DOWN with pointer index 1 shifted by ACTION_POINTER_INDEX_SHIFT reports
        // that the second finger went down. The five moves that follow widen spread from 160 to
        // 320, taking the finger gap from 240 to 640 pixels.
        pane.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), time + 10, 120f, 2))
        (1..5).forEach { pane.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, time + 10 + 20L * it, 120f + 40f * it, 2)) }
        // The second finger lifts first with the same index encoding, then the last finger lifts
        // with ACTION_UP, which ends the gesture.
        pane.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), time + 200, 320f, 2))
        pane.dispatchTouchEvent(event(MotionEvent.ACTION_UP, time + 210, 320f, 1))
        editor.idle()

        // Only a lower bound on the zoom is checked. The scale text must show the zoom rounded to
        // a whole percent, so 1.456, for example, shows as 146%.
        assertTrue(scroll.zoomScale > 1.2f)
        assertEquals("${Math.round(scroll.zoomScale * 100)}%", editor.view<TextView>(R.id.scaleView).text)
    }
}
