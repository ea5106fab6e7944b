// Stand-in for the label engine lbxcore: the document. It keeps the sheet (paper, printer, objects,
// database link, comments), draws it plainly into a bitmap and saves/opens it in a private JSON
// format of its own, which carries the linked CSV's text as a label file carries its database.
package com.obvovan.pns.lbxcore

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.File

/** The sheet: sizes in logical units (720 per inch) along the label and across it, resolution in dpi. */
class PaperProperties {
    @JvmField var printerId: Int = 0
    @JvmField var mediaId: Int = 0
    @JvmField var width: Float = 340f
    @JvmField var length: Float = 1417f
    @JvmField var minLength: Float = 142f
    @JvmField var maxLength: Float = 28346f
    @JvmField var autoLength: Boolean = true
    /** 0: landscape (the label runs along x), 1: portrait. */
    @JvmField var orientation: Int = 0
    @JvmField var marginX: Float = 57f
    @JvmField var marginY: Float = 28f
    @JvmField var resolutionX: Int = 180
    @JvmField var resolutionY: Int = 180
}

class DatabaseProperties {
    @JvmField var filePath: String = ""
    @JvmField var containsFieldName: Boolean = true
    @JvmField var currentRecord: Int = 0
    @JvmField var fields: MutableList<FieldProperties> = mutableListOf()
    /** The CSV's text, kept with a saved document and written back to filePath when it is opened. */
    @JvmField var text: String? = null
}

class FieldProperties {
    @JvmField var fieldName: String = ""
    @JvmField var joinedField: Boolean = false
    @JvmField var removeEmptyLine: Boolean = false
}

interface ILbx {
    val handleSize: IntArray
    fun getCurrentPrinterDPI(): Int
    fun setModifiedFlag(modified: Boolean)
    fun drawSample(canvas: PtCanvas, obj: IPtObj, rect: Rect)
    fun layoutAlign(align: Int, objects: Array<IPtObj>, alignSheet: Boolean)
}

class PtLbx : ILbx {
    var paper = PaperProperties()
    var database = DatabaseProperties()
    var objects: MutableList<PtObj> = mutableListOf()
    var comments: MutableMap<String, String> = mutableMapOf()
    var appName = ""
    @Transient var modified = false
    @Transient var fontDirectory: File? = null
    override val handleSize = intArrayOf(16, 16)

    override fun getCurrentPrinterDPI() = paper.resolutionX
    override fun setModifiedFlag(modified: Boolean) { this.modified = modified }

    /** A new object of the engine class named, not yet on the sheet. */
    fun newObject(className: String): PtObj = when (className) {
        "Text", "Datetime", "ArrangeText", "Calendar" -> PtTextObj(className).apply {
            fonts = ::fontPath
            pos.pos = Rect(0, 0, 0, 0)
        }
        "Image" -> PtBitmapObj().apply { pos.pos = Rect(0, 0, PtClipartObj.DEFAULT_SIZE, PtClipartObj.DEFAULT_SIZE) }
        "Barcode" -> PtBarcodeObj().apply { pos.pos = Rect(0, 0, 1080, 360) }
        "ClipArt" -> PtClipartObj().apply { initSize() }
        "Group" -> PtGroupObj()
        "Table" -> PtTableObj().apply { pos.pos = Rect(0, 0, 720, 360); attach(); layoutCells() }
        "Cable" -> PtCableObj().apply { pos.pos = Rect(0, 0, 720, 360); attach(); layoutCells() }
        "Frame" -> PtFrameObj().apply { pos.pos = Rect(0, 0, 720, 360) }
        "Rect" -> PtObj(className).apply { draw.penWidth = 10; pos.pos = Rect(0, 0, 720, 360) }
        else -> PtObj(className).apply { pos.pos = Rect(0, 0, 360, 360) }
    }

    /** Font files in the font folder by family name: the file name without its extension. */
    fun fontFiles(): List<File> =
        fontDirectory?.listFiles { f -> f.extension.lowercase() in listOf("ttf", "otf", "ttc") }?.sortedBy { it.name }.orEmpty()

    fun fontPath(name: String): String? = fontFiles().firstOrNull { it.nameWithoutExtension == name }?.path

    private fun wireFonts(obj: PtObj) {
        when (obj) {
            is PtTextObj -> obj.fonts = ::fontPath
            is PtGroupObj -> { obj.attach(); obj.members.forEach(::wireFonts) }
            is PtTableObj -> { obj.attach(); obj.cells.forEach(::wireFonts) }
            else -> {}
        }
    }

    /** The sheet's size in logical units, along x and y as the orientation lays it. */
    fun sheetRect(length: Float = paper.length): Rect {
        val along = Math.round(length)
        val across = Math.round(paper.width)
        return if (paper.orientation == 0) Rect(0, 0, along, across) else Rect(0, 0, across, along)
    }

    /** Auto length: the sheet follows the objects along the label. */
    fun fitLength() {
        if (!paper.autoLength || objects.isEmpty()) return
        val bounds = Rect(objects.first().pos.pos).apply { objects.forEach { union(it.pos.pos) } }
        val end = if (paper.orientation == 0) bounds.right else bounds.bottom
        val margin = if (paper.orientation == 0) paper.marginX else paper.marginY
        paper.length = (end + margin).coerceIn(maxOf(paper.minLength, 2 * margin + 1f), paper.maxLength)
    }

    /** Draws the sheet: paper white, then the objects from back to front. */
    fun draw(canvas: PtCanvas, paperColor: Boolean = true) {
        val target = canvas.canvas ?: return
        if (paperColor) {
            target.drawRect(canvas.toDevice(sheetRect()), android.graphics.Paint().apply { color = Color.WHITE })
        }
        objects.forEach { it.draw(canvas) }
    }

    /** The sheet as a bitmap at dpi, objects in black when mono. */
    fun render(dpi: Int, mono: Boolean): Bitmap {
        fitLength()
        val sheet = sheetRect()
        val bitmap = Bitmap.createBitmap(
            maxOf(1, Math.round(sheet.width() * dpi / 720f)), maxOf(1, Math.round(sheet.height() * dpi / 720f)), Bitmap.Config.ARGB_8888
        )
        bitmap.eraseColor(Color.WHITE)
        PtCanvas().apply {
            attach(bitmap, dpi)
            extX = dpi
            extY = dpi
            this.mono = mono
            draw(this)
            detach()
        }
        return bitmap
    }

    override fun drawSample(canvas: PtCanvas, obj: IPtObj, rect: Rect) {
        val source = (obj as? PtObj) ?: return
        val target = canvas.canvas ?: return
        val bounds = source.pos.pos
        if (bounds.width() <= 0 || bounds.height() <= 0) return
        val scale = minOf(rect.width().toFloat() / bounds.width(), rect.height().toFloat() / bounds.height())
        target.save()
        target.translate(rect.left + (rect.width() - bounds.width() * scale) / 2, rect.top + (rect.height() - bounds.height() * scale) / 2)
        target.scale(scale, scale)
        target.translate(-bounds.left.toFloat(), -bounds.top.toFloat())
        val sample = PtCanvas().apply { attach(target, 720); mono = canvas.mono }
        source.draw(sample)
        target.restore()
    }

    /** 0..2 left, centre, right; 3..5 top, middle, bottom: against the sheet or the objects' bounds. */
    override fun layoutAlign(align: Int, objects: Array<IPtObj>, alignSheet: Boolean) {
        val list = objects.filterIsInstance<PtObj>()
        if (list.isEmpty()) return
        val area = if (alignSheet) sheetRect() else Rect(list.first().pos.pos).apply { list.forEach { union(it.pos.pos) } }
        list.forEach { obj ->
            val r = Rect(obj.pos.pos)
            when (align) {
                0 -> r.offsetTo(area.left, r.top)
                1 -> r.offsetTo(area.centerX() - r.width() / 2, r.top)
                2 -> r.offsetTo(area.right - r.width(), r.top)
                3 -> r.offsetTo(r.left, area.top)
                4 -> r.offsetTo(r.left, area.centerY() - r.height() / 2)
                5 -> r.offsetTo(r.left, area.bottom - r.height())
            }
            obj.moveToPosition(r)
        }
    }

    /** Counts every numbering range up by count. */
    fun increaseNumber(count: Int) {
        fun visit(obj: PtObj) {
            when (obj) {
                is PtTextObj -> obj.increaseNumber(count)
                is PtGroupObj -> obj.members.forEach(::visit)
                is PtTableObj -> obj.cells.forEach(::visit)
                else -> {}
            }
        }
        objects.forEach(::visit)
    }

    fun save(file: File) {
        file.parentFile?.mkdirs()
        database.text = File(database.filePath).takeIf { database.filePath.isNotEmpty() && it.isFile }?.readText()
        file.writeText(GSON.toJson(this))
        modified = false
    }

    /** Reads a document saved by save(); false when the file is missing or not one. */
    fun open(file: File): Boolean {
        val loaded = runCatching { GSON.fromJson(file.readText(), PtLbx::class.java) }.getOrNull() ?: return false
        paper = loaded.paper
        database = loaded.database
        database.text?.let { File(database.filePath).apply { parentFile?.mkdirs() }.writeText(it) }
        objects = loaded.objects
        comments = loaded.comments
        appName = loaded.appName
        objects.forEach(::wireFonts)
        modified = false
        return true
    }

    companion object {
        /** Objects are saved with their engine class; setting groups with their own class name. */
        private object ObjectAdapters : TypeAdapterFactory {
            override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
                val raw = type.rawType
                if (raw != PtObj::class.java && raw != Any::class.java) return null
                @Suppress("UNCHECKED_CAST")
                return object : TypeAdapter<Any>() {
                    override fun write(out: JsonWriter, value: Any?) {
                        if (value == null) { out.nullValue(); return }
                        val delegate = gson.getDelegateAdapter(this@ObjectAdapters, TypeToken.get(value.javaClass)) as TypeAdapter<Any>
                        val json = JsonObject()
                        json.addProperty("class", value.javaClass.name)
                        json.add("data", delegate.toJsonTree(value))
                        gson.toJson(json, out)
                    }

                    override fun read(reader: JsonReader): Any? {
                        val json = JsonParser.parseReader(reader)
                        if (json.isJsonNull) return null
                        if (!json.isJsonObject || !json.asJsonObject.has("class")) {
                            return Gson().fromJson(json, Any::class.java)
                        }
                        val type = Class.forName(json.asJsonObject["class"].asString)
                        return gson.getDelegateAdapter(this@ObjectAdapters, TypeToken.get(type)).fromJsonTree(json.asJsonObject["data"])
                    }
                } as TypeAdapter<T>
            }
        }
        private val GSON: Gson = GsonBuilder().registerTypeAdapterFactory(ObjectAdapters).create()
    }
}
