/*
 * Drives the label library under Robolectric with native graphics. newDocument builds a 24 mm tape
 * label holding one 24-point text, then one CODE39 barcode, so every test finds the text as the
 * first object. The tests check rendering, saving and reopening, the undo history limit, sorted
 * listing of saved files, error reports for missing paths and existing names, database links that
 * survive a save, and cable cell layout. Files go under the app-specific LbxFinder root or the
 * cache directory.
 */
package com.obvovan.ptouch.lbxfinder

import android.app.Application
import android.graphics.Color
import android.net.Uri
import com.obvovan.ptouch.lbxwrapper.Barcode
import com.obvovan.ptouch.lbxwrapper.Cable
import com.obvovan.ptouch.lbxwrapper.DatabaseManager
import com.obvovan.ptouch.lbxwrapper.LBXPrinter
import com.obvovan.ptouch.lbxwrapper.LbxError
import com.obvovan.ptouch.lbxwrapper.LbxMedia
import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.lbxwrapper.Text
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The label layer as the app drives it: a document, its objects, its files and its history. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LabelDocumentTest {
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * A new LbxFinder is built on each access. The tests use only its root directory.
     */
    private val root get() = LbxFinder(context, LbxFinderRootDirectoryType.AppSpecific).rootDirectory

    private fun newDocument(text: String) = LbxFileDocument().apply {
        lbx.changePrinter(LBXPrinter.PT_P750W)
        lbx.sheet.paper.media = LbxMedia.PT_24mm
        val manager = lbx.sheet.objectManager
        (manager.newObject(ObjectType.TEXT) as Text).also {
            manager.add(it)
            it.text = text
            it.fontSize = 24f
        }
        (manager.newObject(ObjectType.BARCODE) as Barcode).also {
            it.protocol = Barcode.CodeProtocol.CODE39
            it.data = "A-1"
            manager.add(it)
        }
    }

    @Test
    fun labelIsDrawnSavedAndReopenedWithItsObjects() {
        val document = newDocument("PORT 1")
        val image = document.lbx.getPrintingImage(false)
        val text = document.lbx.sheet.objectManager.objectList.first().objRect
        // Counts black pixels inside the text's rect. Each image pixel is mapped to layout units
        // by 720/180, which is four units per pixel.
        val dark = (0 until image.width).sumOf { x ->
            (0 until image.height).count { y ->
                val inText = x * 720 / 180 in text.left..text.right && y * 720 / 180 in text.top..text.bottom
                inText && image.getPixel(x, y) == Color.BLACK
            }
        }
        assertTrue("the text draws black pixels in its rect", dark > 20)
        // The image height is the paper width scaled by the same factor. For example, a paper
        // width of 720 units would give 180 pixels.
        assertEquals(Math.round(document.lbx.sheet.paper.paperWidth * 180 / 720), image.height)

        // Saving to a folder URI names both files after the folder, Port.lbx and Port.png side by
        // side, and fileUri then points at the .lbx.
        document.save(Uri.fromFile(File(root.getPath().path, "SavedLabel/Port/")), null)
        val saved = File(root.getPath().path, "SavedLabel/Port/Port.lbx")
        assertTrue(saved.isFile && File(saved.parent, "Port.png").isFile)
        assertEquals(Uri.fromFile(saved), document.fileUri)

        val reopened = LbxFileDocument().apply { open(Uri.fromFile(saved)) }
        val objects = reopened.lbx.sheet.objectManager.objectList
        // Objects come back in the order they were added, with text, size, barcode data and media
        // kept.
        assertEquals(listOf(ObjectType.TEXT, ObjectType.BARCODE), objects.map { it.objectType })
        assertEquals("PORT 1", (objects[0] as Text).text)
        assertEquals(24f, (objects[0] as Text).fontSize)
        assertEquals("A-1", (objects[1] as Barcode).data)
        assertEquals(LbxMedia.PT_24mm, reopened.lbx.sheet.paper.media)
    }

    @Test
    fun undoAndRedoStepThroughTheSnapshots() {
        val document = newDocument("A")
        val text = { document.lbx.sheet.objectManager.objectList.first() as Text }
        // At most two undo steps are kept. After the history is cleared, the edits B, C and D are
        // each registered. Two undos go from D to C to B, and the step back to A is no longer
        // held.
        document.undoManager.setMaxNumberOfUndo(2)
        document.clearUndoPoint(context)
        assertFalse(document.undoManager.canUndo)
        listOf("B", "C", "D").forEach {
            text().text = it
            document.registerUndoPoint(context)
        }
        document.undo()
        document.undo()
        assertEquals("B", text().text)
        assertFalse("only two steps are kept", document.undoManager.canUndo)
        document.redo()
        assertEquals("C", text().text)
        // Registering a new edit after an undo discards the redo step to D.
        text().text = "E"
        document.registerUndoPoint(context)
        assertFalse("a new step drops what was undone", document.undoManager.canRedo)
    }

    @Test
    fun savedLabelsAreListedByNameOrDate() {
        val folder = root.createDirectory("Listing")
        // Files are created in the order b, a, c with modification times of 1,000,000, 2,000,000
        // and 3,000,000 ms, so name order and newest-first date order differ.
        listOf("b", "a", "c").forEachIndexed { index, name ->
            val file = folder.createLbxFile("$name.lbx", newDocument(name).lbx)
            File(file.getPath().path!!).setLastModified(1_000_000L * (index + 1))
        }
        // The sort direction is set on the sort key itself, not passed to the call.
        FileSortKey.Name.isDescending = false
        assertEquals(listOf("a.lbx", "b.lbx", "c.lbx"), folder.findLbxFiles(false, FileSortKey.Name).map { it.name })
        FileSortKey.LastModificationDate.isDescending = true
        assertEquals(listOf("c.lbx", "a.lbx", "b.lbx"), folder.findLbxFiles(false, FileSortKey.LastModificationDate).map { it.name })
        // With true as the argument, every entry returned is an LbxFile.
        assertTrue(folder.findFiles(true).all { it is LbxFile })
    }

    @Test
    fun missingFilesAndNamesThatExistAreReported() {
        // The low-level open reports a missing file as an error value. The document open throws
        // CoreSaveFailed for the same case.
        assertEquals(LbxError.FileNotFound, LbxFileDocument().lbx.open("/no/such.lbx"))
        assertThrows(LbxFinderException.CoreSaveFailed::class.java) { LbxFileDocument().open(Uri.parse("file:///no/such.lbx")) }
        val first = root.createDirectory("Same")
        // Creating a directory that already exists returns the existing one instead of failing.
        assertEquals(first, root.createDirectory("Same"))
        val file = first.createLbxFile("x.lbx", newDocument("x").lbx)
        // Copying a file onto its own path with false throws.
        assertThrows(Exception::class.java) { file.copy(file.getPath(), false) }
    }

    @Test
    fun linkedObjectsFollowTheirFieldAndAreUnlinkedOnDisconnect() {
        val document = newDocument("name")
        val database = document.lbx.sheet.databaseManager
        val text = document.lbx.sheet.objectManager.objectList.first()
        database.connect("/data/ports.csv")
        // The field list is filled in by hand, and the text is linked to its Port field.
        database.fieldList += listOf(DatabaseManager.Field("Port", false, false))
        database.link(text, database.fieldList.first())
        // Record 3 and the link's merge field are saved in the file and read back after reopening.
        database.currentRecord = 3
        assertEquals(listOf(text), database.getDatabaseLinkedObjects("Port"))
        assertTrue(database.hasLinkedObject)

        val file = File(context.cacheDir, "linked/linked.lbx").apply { parentFile?.mkdirs() }
        document.lbx.save(file.path)
        val reopened = LbxFileDocument().apply { open(Uri.fromFile(file)) }.lbx.sheet.databaseManager
        assertEquals(3, reopened.currentRecord)
        assertEquals("Port", reopened.getDatabaseLinkedObjects("Port").single().mergeField)

        // disConnect clears both the database and every link.
        reopened.disConnect()
        assertFalse(reopened.hasDatabase || reopened.hasLinkedObject)
    }

    @Test
    fun cableCellsFollowItsType() {
        val manager = newDocument("x").lbx.sheet.objectManager
        val cable = manager.newObject(ObjectType.CABLE) as Cable
        cable.cableType = Cable.CableType.PATCH_PANEL
        // Multipliers of 10, 15 and 10 give three columns. The middle one is 15/35 of the cable
        // width, checked to within 2 units.
        cable.cablePatchPanelProperties.multipliers = listOf(10, 15, 10)
        cable.updateSize()
        manager.add(cable)
        assertEquals(3, cable.columnNumber)
        assertEquals(cable.objRect.width() * 15 / 35, cable.cellAt(1, 2)!!.lbxObject!!.objRect.width(), 2f)
        // Switched to vertical, the same cells lie as 3 rows by 1 column, so row 3 is past the end
        // and objectAt gives null.
        cable.cablePatchPanelProperties.vertical = true
        cable.updateSize()
        assertEquals(3 to 1, cable.rowNumber to cable.columnNumber)
        assertEquals(null, cable.objectAt(3, 0))
    }

    /**
     * An Int overload with a tolerance that compares the values as floats.
     */
    private fun assertEquals(expected: Int, actual: Int, delta: Float) = assertEquals(expected.toFloat(), actual.toFloat(), delta)
}
