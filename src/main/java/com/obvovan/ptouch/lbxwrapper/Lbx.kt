package com.obvovan.ptouch.lbxwrapper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.util.Size
import com.obvovan.pns.lbxcore.PtCanvas
import com.obvovan.pns.lbxcore.PtLbx
import java.io.File

/**
 * A label document over the engine's document. Objects, paper and the database link live on the sheet.
 */
class Lbx {
    internal val iLbx = PtLbx().apply { fontDirectory = fontDirectory() }

    val sheet = Sheet(this)

    private var showMode = LbxShowMode.Color

    var appName: String
        get() = iLbx.appName
        private set(value) {
            iLbx.appName = value
        }

    init {
        appName = packageName
        changePrinter(LBXPrinter.PT_P750W)
    }

    /*
        ==================== Printer and media ====================
    */
    val currentPrinter: LBXPrinter
        get() = LBXPrinter.getPrinterFromId(iLbx.paper.printerId)
            ?.takeIf { it.printerId == iLbx.paper.printerId } ?: LBXPrinter.PT_P750W

    /**
     * The media stays when the new printer takes it; otherwise the printer's first media is loaded. The
     * resolution moves to the printer's normal one.
     */
    fun changePrinter(printer: LBXPrinter) {
        val media = runCatching { sheet.paper.media }.getOrNull()
        iLbx.paper.printerId = printer.printerId
        val list = getMediaList()
        sheet.paper.media = media?.takeIf { it in list } ?: list.first()
        sheet.paper.resolution = currentPrinterResolutionList.first { it.x == it.y }
        iLbx.setModifiedFlag(true)
    }

    fun getMediaList(): List<LbxMedia> = LbxMedia.entries.filter { it.type == currentPrinter.type }

    /** Normal (x = y) first, then the low and high ones the printer has. */
    val currentPrinterResolutionList: List<Point>
        get() = when (currentPrinter.type) {
            PrinterType.PT -> listOf(Point(180, 180), Point(180, 360))
            PrinterType.QL -> listOf(Point(300, 300), Point(300, 150), Point(300, 600))
            PrinterType.PJ -> listOf(Point(203, 203))
            PrinterType.VC -> listOf(Point(313, 313))
            PrinterType.RD -> listOf(Point(203, 203))
            PrinterType.MW -> listOf(Point(300, 300))
        }

    /*
        ==================== File ====================
    */
    fun open(path: String): LbxError {
        val file = File(path)
        if (!file.exists()) return LbxError.FileNotFound
        return if (iLbx.open(file)) LbxError.NoError else LbxError.InvalidFormat
    }

    fun save(path: String): LbxError {
        return runCatching { iLbx.save(File(path)) }.fold({ LbxError.NoError }, { LbxError.WriteError })
    }

    /** A document that repeats its content (several labels on one page); this engine has none. */
    fun isRepeat(): Boolean = false

    fun getThumbnailImage(dpi: Int, scale: Float): Bitmap? = iLbx.render(dpi, mono = false)

    /** The label as the printer prints it: black on white at the paper's resolution. */
    fun getPrintingImage(forPreview: Boolean): Bitmap = iLbx.render(sheet.paper.resolution.x, mono = !forPreview)

    fun increaseNumber(count: Int) {
        iLbx.increaseNumber(count)
        iLbx.setModifiedFlag(true)
    }

    /*
        ==================== Drawing ====================
    */
    fun draw(canvas: LbxCanvas, flags: List<LbxDrawFlag>) {
        canvas.iPtCanvas.mono = showMode == LbxShowMode.Mono || LbxDrawFlag.MonoWithPaperColor in flags
        iLbx.draw(canvas.iPtCanvas, paperColor = LbxDrawFlag.PrintSheet in flags)
    }

    fun setShowMode(mode: LbxShowMode) {
        showMode = mode
    }

    fun setHandleSize(size: Size) {
        iLbx.handleSize[0] = size.width
        iLbx.handleSize[1] = size.height
    }

    fun setHandleStyle(enable: Boolean, strokeWidth: Int, strokeColor: Int, fillColor: Int) {
        handleStyle = if (enable) PtCanvas().apply {
            handleStrokeWidth = strokeWidth
            handleStroke = strokeColor
            handleFill = fillColor
        } else null
    }

    internal var handleStyle: PtCanvas? = null

    /*
        ==================== Fonts ====================
    */
    val fontInfoList: List<FontInfo>
        get() = iLbx.fontFiles().map { FontInfo(it.nameWithoutExtension, it.path, it.nameWithoutExtension.replace(" ", "")) }

    /** The named font, or the default system font when there is none of that name. */
    fun getFontInfo(fontName: String, locale: String?): FontInfo =
        fontInfoList.firstOrNull { it.localizedFamilyName == fontName }
            ?: fontInfoList.firstOrNull { it.localizedFamilyName == defaultSystemFont }
            ?: FontInfo(fontName, "", fontName.replace(" ", ""))

    var defaultSystemFont: String = DEFAULT_FONT
        private set

    /** Default font of new single-byte text. */
    fun setDefaultFontSB(fontName: String) {
        defaultSystemFont = fontName
    }

    /** Default font of new multi-byte text: the same font in this engine. */
    fun setDefaultFontMB(fontName: String) {
        defaultSystemFont = fontName
    }

    /*
        ==================== Comments ====================
    */
    fun <TYPE, ENUM> getCommentEnumValue(key: String, toEnumProc: (TYPE) -> ENUM?): ENUM? {
        val stored = iLbx.comments[key] ?: return null
        @Suppress("UNCHECKED_CAST")
        val value = (stored.toIntOrNull() ?: stored) as TYPE
        return runCatching { toEnumProc(value) }.getOrNull()
    }

    fun <TYPE, ENUM> setCommentEnumValue(key: String, value: ENUM, toValueProc: (ENUM) -> TYPE) {
        iLbx.comments[key] = toValueProc(value).toString()
        iLbx.setModifiedFlag(true)
    }

    companion object {
        const val DEFAULT_FONT = "Noto Sans"
        private var packageName = ""
        private var filesDir: File? = null

        /** Where the engine finds its fonts: the fonts folder the app copies into its files folder. */
        fun initializeLbx(context: Context, packageName: String) {
            this.packageName = packageName
            filesDir = context.filesDir
        }

        private fun fontDirectory(): File? = filesDir?.let { File(it, "fonts") }
    }
}
