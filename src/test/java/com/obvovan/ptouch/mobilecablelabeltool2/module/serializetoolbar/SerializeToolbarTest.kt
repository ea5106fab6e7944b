package com.obvovan.ptouch.mobilecablelabeltool2.module.serializetoolbar

import android.widget.EditText
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.Editor
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectdatabasetype.SelectDatabaseTypeFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Numbering from the editor's cell toolbar: cell edits, serialize and repeat, checked in the table. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of the other CSV tests
class SerializeToolbarTest {
    @Before
    fun setUp() = Editor.onboarded()

    /** Import → blank database: the cell toolbar on an empty table, with the text typed in. */
    private fun Editor.blankCell(text: String): SerializeToolbarFragment {
        click(R.id.importDatabaseButton)
        click(fragment<SelectDatabaseTypeFragment>(), R.id.serializeTextView)
        return fragment<SerializeToolbarFragment>().also {
            it.requireView().findViewById<EditText>(R.id.cellDataEditText).setText(text)
        }
    }

    private fun Editor.serialize(toolbar: SerializeToolbarFragment): SerializeFragment {
        click(toolbar, R.id.serializeButton)
        return fragment()
    }

    private fun SerializeFragment.number(layout: Int, value: Int) =
        requireView().findViewById<android.view.View>(layout)
            .findViewWithTag<TextInputLayout>("numberInputLayout").editText!!.setText(value.toString())

    @Suppress("UNCHECKED_CAST")
    private fun SerializeFragment.preview() =
        (requireView().findViewById<RecyclerView>(R.id.serializePreviewListView).adapter as ListAdapter<String, *>).currentList

    private val Editor.table get() = document.database!!.createData()

    @Test
    fun serializeCountsTheTrailingNumberDownTheColumn() {
        val editor = Editor.open()
        val serialize = editor.serialize(editor.blankCell("A-01"))
        serialize.number(R.id.countLayout, 4)
        editor.idle()
        assertEquals(listOf("A-01", "A-02", "A-03", "A-04"), serialize.preview())
        editor.click(serialize, R.id.doneButton)
        assertEquals(listOf(listOf("A-01"), listOf("A-02"), listOf("A-03"), listOf("A-04")), editor.table)
    }
}
