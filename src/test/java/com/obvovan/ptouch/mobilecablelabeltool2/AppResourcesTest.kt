package com.obvovan.ptouch.mobilecablelabeltool2

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.AnimatedVectorDrawable
import android.view.ContextThemeWrapper
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.gson.JsonParser
import com.networknt.schema.JsonSchemaFactory
import com.networknt.schema.SpecVersion
import com.obvovan.pns.lbxcore.PtClipartObj
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The app's colours, dimens, drawables, raw data and assets: every R.java name resolves and the data reads. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // BrApplication joins the build with the app module
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppResourcesTest {
    private val context get() = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme_NoActionbar_Main)

    private fun ids(type: Class<*>) = type.fields.associate { it.name to it.getInt(null) }

    private fun raw(id: Int) = context.resources.openRawResource(id).bufferedReader().use { it.readText() }

    @Test
    fun everyColourAndDimenResolves() {
        for ((name, id) in ids(R.color::class.java) + ids(com.obvovan.lbxfreemovableview.R.color::class.java)) {
            assertTrue(name, context.getColorStateList(id).defaultColor != 0 || name == "translucent")
        }
        for ((name, id) in ids(R.dimen::class.java) + ids(com.obvovan.lbxfreemovableview.R.dimen::class.java)) {
            assertTrue(name, context.resources.getDimension(id) > 0f || name == "dimen_0dp")
        }
    }

    @Test
    fun everyDrawableLoadsAndShows() {
        val density = context.resources.displayMetrics.density
        // the states with nothing to show: an unchecked check mark, an unselected grid cell
        val clearByDefault = setOf("selector_check", "clipart_frame_gridview_selector")
        for ((name, id) in ids(R.drawable::class.java)) {
            val drawable = context.getDrawable(id) ?: error("$name does not load")
            if (name.startsWith("ic_") && !name.startsWith("ic_launcher")) {
                assertEquals(name, Math.round(24 * density), drawable.intrinsicWidth)
            }
            if (name in clearByDefault) continue
            val width = drawable.intrinsicWidth.takeIf { it > 0 } ?: 48
            val height = drawable.intrinsicHeight.takeIf { it > 0 } ?: 48
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            drawable.setBounds(0, 0, width, height)
            drawable.draw(Canvas(bitmap))
            val pixels = IntArray(width * height).also { bitmap.getPixels(it, 0, width, 0, 0, width, height) }
            assertTrue("$name draws nothing", pixels.any { Color.alpha(it) != 0 })
        }
    }

    @Test
    fun pillsAreAnimatedVectors() {
        for (id in listOf(R.drawable.avd_pill_bend, R.drawable.avd_pill_unbend)) {
            val pill = context.getDrawable(id)
            assertTrue(pill is AnimatedVectorDrawable)
            (pill as AnimatedVectorDrawable).start()
        }
    }

    @Test
    fun builtInCustomFormsPassTheSchemaAndBrokenOnesFail() {
        val schema = JsonSchemaFactory.getInstance(SpecVersion.VersionFlag.V7).getSchema(raw(R.raw.custom_form_schema))
        val mapper = ObjectMapper()
        fun valid(text: String) = schema.validate(mapper.readTree(text)).isEmpty()
        assertTrue(valid(raw(R.raw.tia_permanent_from_to)))
        assertTrue(valid(raw(R.raw.tia_patch_cords)))
        assertTrue(valid("""[{"customFormName":"A","groupList":[{"groupName":null,"fieldList":[{"type":"Text","fieldName":"F"}]}]}]"""))
        val field = """{"type":"Select","fieldName":"F","dataList":["1"]}"""
        fun form(fieldJson: String) = """[{"customFormName":"A","groupList":[{"fieldList":[$fieldJson]}]}]"""
        assertTrue(valid(form(field)))
        for (broken in listOf(
            "{}",
            """[{"groupList":[]}]""",
            """[{"customFormName":"A"}]""",
            """[{"customFormName":"A","groupList":[{"groupName":"G"}]}]""",
            form("""{"type":"Number","fieldName":"F"}"""),
            form("""{"type":"Text"}"""),
            form("""{"type":"Text","fieldName":""}"""),
            form("""{"type":"Text","fieldName":"F","caps":"Title"}"""),
            form("""{"type":"Text","fieldName":"F","keyboard":"Phone"}"""),
            form("""{"type":"Select","fieldName":"F","dataList":[1]}"""),
        )) {
            assertFalse(broken, valid(broken))
        }
    }

    @Test
    fun clipArtNamesPiecesOfTheEngineCatalogue() {
        val categories = JsonParser.parseString(raw(R.raw.clipart)).asJsonArray
        assertEquals(PtClipartObj.CATEGORIES.size, categories.size())
        for (category in categories.map { it.asJsonObject }) {
            val pieces = category["value"].asJsonArray.map { it.asJsonObject } + category["example"].asJsonObject
            for (piece in pieces) {
                val id = piece["categoryId"].asString.toInt()
                val index = piece["index"].asString.toInt()
                assertTrue("$id", id in 1..PtClipartObj.CATEGORIES.size)
                assertTrue("$id/$index", index in 0 until PtClipartObj.CATEGORIES[id - 1].second)
            }
        }
    }

    @Test
    fun fontsAndLicencesAreShipped() {
        val fonts = context.assets.list("fonts").orEmpty().toList()
        assertTrue(fonts.toString(), "Noto Sans.ttf" in fonts)
        val postscriptNames = fonts.map { it.substringBeforeLast('.').replace(" ", "") }
        for (entry in JsonParser.parseString(raw(R.raw.font_postname_order)).asJsonArray) {
            val name = entry.asJsonObject["fontPostscriptName"].asString
            assertTrue(name, name in postscriptNames)
        }
        val licences = context.assets.list("license").orEmpty().toList()
        assertTrue(licences.any { it.startsWith("Noto") && it.endsWith(".LICENSE") })
        for (notice in licences.filter { it.endsWith(".NOTICE") }) {
            assertTrue(notice, notice.replace(".NOTICE", ".LICENSE") in licences)
        }
        assertTrue(raw(R.raw.overseas_transmission_protocol).isNotBlank())
    }
}
