/*
 * A single Robolectric test renders the canvas view into a bitmap with native graphics. It counts
 * pixels of the guide-line colour while a text object is dragged and again after the finger lifts.
 * View.pixels draws the view into an ARGB_8888 bitmap of the view's size and returns every pixel,
 * so exact colour matches can be counted.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.obvovan.lbxfreemovableview.R as CanvasR
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** What the canvas draws over the label while an object moves: guide lines. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class EditLabelDrawTest {
    @Before
    fun setUp() = Editor.onboarded()

    private fun View.pixels(): IntArray {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        draw(Canvas(bitmap))
        return IntArray(width * height).also { bitmap.getPixels(it, 0, width, 0, 0, width, height) }
    }

    @Test
    fun aGuideLineShowsWhileAnObjectMovesAlongTheLabelEdge() {
        val editor = Editor.open()
        editor.insertText("A-01")
        val r = editor.objects.single().objRect
        val (x, y) = editor.onView(r.centerX(), r.centerY())
        val guide = editor.activity.getColor(CanvasR.color.guideLineColorDefault)
        val time = SystemClock.uptimeMillis()
        // The finger goes down on the text's centre, then moves straight down 8 pixels per step to
        // 40 pixels without lifting. Guide-colour pixels must show during this drag.
        editor.labelView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        (1..5).forEach { editor.labelView.dispatchTouchEvent(MotionEvent.obtain(time, time + 100L * it, MotionEvent.ACTION_MOVE, x, y + 8f * it, 0)) }
        assertTrue(editor.labelView.pixels().count { it == guide } > 0)
        editor.labelView.dispatchTouchEvent(MotionEvent.obtain(time, time + 700, MotionEvent.ACTION_UP, x, y + 40f, 0))
        editor.idle()
        // After the finger lifts and the looper idles, no pixel may still have the guide colour.
        assertEquals(0, editor.labelView.pixels().count { it == guide })
    }
}
