/*
 * Drives the label editor under Robolectric with native graphics: each test opens an Editor, taps
 * the insert menu, feeds results back through the activity's shadow and reads what landed in
 * editor.objects. The image test writes a PNG to the cache directory and returns it as the
 * picker's result. It then checks how the stored bitmap was scaled and styled, drags the crop
 * overlay's left edge and confirms the trimming rectangle on the same Image. Clip art is picked
 * from the grid twice, once on insert and once from the object bar, and the label still holds one
 * object, now with the second index.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.GridView
import android.widget.TextView
import com.obvovan.ptouch.lbxwrapper.ClipArt
import com.obvovan.ptouch.lbxwrapper.Image
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.module.cropimage.CropImageFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.cropimage.crop.CropOverlayView
import com.obvovan.ptouch.mobilecablelabeltool2.module.editobjectbar.EditObjectBarFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.insertobject.InsertObjectFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectcategorizeditem.selectclipart.SelectClipArtFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Images picked through the system picker, cropped, and clip art from the built-in catalogue. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class InsertImageAndClipArtTest {
    /**
     * Runs before every test, so each test can open its own editor with Editor.open from the same
     * starting point.
     */
    @Before
    fun setUp() = Editor.onboarded()

    /** A 1440x1440 picture, red on the left half and blue on the right, as a PNG file. */
    private fun picture(): Uri {
        // The source is twice the 720 x 720 the editor stores, so the assertion below shows the
        // picture was scaled down rather than kept at full size.
        val bitmap = Bitmap.createBitmap(1440, 1440, Bitmap.Config.ARGB_8888)
        // drawColor fills the whole bitmap red, then clipRect limits the second drawColor to x 720
        // to 1440, turning the right half blue; the picture stays square, which the aspect check
        // below relies on.
        Canvas(bitmap).apply { drawColor(Color.RED); clipRect(720, 0, 1440, 1440); drawColor(Color.BLUE) }
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "picture.png")
        // PNG is lossless, so the quality value of 100 does not change the bytes written.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    @Test
    fun anImagePickedIsScaledGreyPlacedAndThenCropped() {
        val editor = Editor.open()
        editor.click(R.id.insertView)
        editor.click(editor.fragment<InsertObjectFragment>(), R.id.image)
        // Tapping the image entry starts the document picker for a result; the shadow only records
        // the request, so the test answers it itself.
        val picker = shadowOf(editor.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        // Answers that recorded request with RESULT_OK and the picture's file Uri, the way a
        // picker returns a chosen document.
        shadowOf(editor.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(picture()))
        // Lets the pending work that reads and inserts the picture finish before objects is read.
        editor.idle()

        val image = editor.objects.single() as Image
        // bitmapData holds encoded bytes; decoding them gives the stored size, which must be 720 x
        // 720 from the 1440 x 1440 source.
        val stored = image.bitmapData!!.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        // Scaled to the area of 720 x 720.
        assertEquals(720 to 720, stored.width to stored.height)
        assertFalse(image.objRect.isEmpty)
        // Width over height within 0.01 of 1: the square source must keep a square frame on the
        // label.
        assertEquals(1f, image.objRect.width().toFloat() / image.objRect.height(), 0.01f)
        assertEquals(Image.Effects.grayscale, image.effect)
        // Not trimmed yet; only the crop step below sets isTrimming.
        assertFalse(image.isTrimming)
        // The bar's change button shows its word on its shape: more than one solid colour, though the insert menu tints its own icon.
        val change = editor.fragment<EditObjectBarFragment>().requireView().findViewById<android.view.View>(R.id.change_image_view)
        // Renders the button at its laid-out size into a bitmap; pixels with alpha 255 are the
        // opaque ones, and more than one distinct opaque colour means the word is drawn over the
        // shape rather than in a single tint.
        val drawn = Bitmap.createBitmap(change.width, change.height, Bitmap.Config.ARGB_8888).also { change.draw(Canvas(it)) }
        val pixels = IntArray(drawn.width * drawn.height).also { drawn.getPixels(it, 0, drawn.width, 0, 0, drawn.width, drawn.height) }
        assertTrue(pixels.filter { Color.alpha(it) == 255 }.toSet().size > 1)

        editor.click(editor.fragment<EditObjectBarFragment>(), R.id.crop_image_view)
        val crop = editor.fragment<CropImageFragment>()
        val overlay = crop.requireView().findViewById<CropOverlayView>(R.id.edit_crop_overlay_view)
        // cropRect is read before the drag, so every event position is measured from the crop area
        // as it first appears.
        val area = overlay.cropRect
        // All three events share this down time, as the events of one gesture do.
        val time = SystemClock.uptimeMillis()
        // Down on the left edge at mid-height, then move and up half the width to the right: the
        // left edge is dragged inward, so only the right half stays inside the crop.
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to area.width() / 2, MotionEvent.ACTION_UP to area.width() / 2).forEach { (action, dx) ->
            overlay.dispatchTouchEvent(MotionEvent.obtain(time, time, action, area.left + dx, area.top + area.height() / 2, 0))
        }
        editor.click(crop, R.id.doneButton)

        // Done closes the crop screen and writes the new area into the same Image object that
        // image still refers to.
        assertFalse(editor.has<CropImageFragment>())
        assertTrue(image.isTrimming)
        // The dragged left edge lands near 360, half of 720, within 2 pixels of rounding between
        // view and image coordinates; the untouched right edge stays at exactly 720.
        assertEquals(360f, image.trimmingRect.left.toFloat(), 2f)
        assertEquals(720, image.trimmingRect.right)
    }

    @Test
    fun aPickerClosedWithoutAPictureInsertsNothing() {
        val editor = Editor.open()
        editor.click(R.id.insertView)
        editor.click(editor.fragment<InsertObjectFragment>(), R.id.image)
        val picker = shadowOf(editor.activity).nextStartedActivityForResult
        // RESULT_CANCELED with a null data intent, as when the picker is closed without a choice.
        shadowOf(editor.activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null)
        editor.idle()
        // Nothing is added, not even an empty image object.
        assertTrue(editor.objects.isEmpty())
    }

    @Test
    fun clipArtIsPickedFromItsCategoryAndChangedFromTheBar() {
        val editor = Editor.open()
        editor.click(R.id.insertView)
        editor.click(editor.fragment<InsertObjectFragment>(), R.id.clipart)
        val sheet = editor.fragment<SelectClipArtFragment>()
        // The sheet opens on the category titled Arrow, which is category 1 in the assertion
        // below.
        assertEquals("Arrow", sheet.requireView().findViewById<TextView>(R.id.category).text)
        // The grid's adapter fills after the sheet appears, so await polls until the grid exists
        // and has items.
        val grid = Editor.await { sheet.requireView().findViewById<GridView?>(R.id.gridView)?.takeIf { it.adapter.count > 0 } }
        // Position 2 selects the item with internal index 2 in category 1.
        grid.performItemClick(null, 2, 2)
        editor.idle()

        val clipArt = editor.objects.single() as ClipArt
        assertEquals(1 to 2, clipArt.getCategoryId() to clipArt.getInternalIndex())
        // Picking an item closes the sheet.
        assertFalse(editor.has<SelectClipArtFragment>())

        // Opened from the object bar, the sheet edits the selected clip art rather than inserting
        // another.
        editor.click(editor.fragment<EditObjectBarFragment>(), R.id.select_clipart_view)
        val again = editor.fragment<SelectClipArtFragment>()
        Editor.await { again.requireView().findViewById<GridView?>(R.id.gridView)?.takeIf { it.adapter.count > 0 } }.performItemClick(null, 5, 5)
        editor.idle()
        // Still a single object, now with index 5, so the second pick changed the existing clip
        // art in place.
        assertEquals(1 to 5, (editor.objects.single() as ClipArt).let { it.getCategoryId() to it.getInternalIndex() })
    }
}
