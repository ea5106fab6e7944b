/*
 * Wraps a native label object (IPtObj) from a layout (ILbx), keeping local copies of its position,
 * color, draw, extra and database-merge property blocks. Getters read these cached copies, while
 * setters change a copy and push it back with the matching IPtObj set or move call. Many setters
 * then call updateProperties so every copy is read again from the native object. Position changes
 * track the last known top-left in pointOld so that relative moves can shift the right and bottom
 * edges. Canvas helpers convert touch points from DP to LP before native handle calls and convert
 * results back to DP.
 */
package com.obvovan.ptouch.lbxwrapper

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.util.Log
import android.util.Size

import com.obvovan.pns.lbxcore.ColorProperties
import com.obvovan.pns.lbxcore.DbMergeProperties
import com.obvovan.pns.lbxcore.DrawProperties
import com.obvovan.pns.lbxcore.ExtraProperties
import com.obvovan.pns.lbxcore.ILbx
import com.obvovan.pns.lbxcore.IPtObj
import com.obvovan.pns.lbxcore.IPtObj.SelectMode
import com.obvovan.pns.lbxcore.PosProperties

import kotlin.math.max
import kotlin.math.min

import org.json.JSONObject

/**
 * Base wrapper for one label object; subclasses can override updateProperties, objectColor, size,
 * getImage and hasNumberingArea.
 */
abstract class LbxObject internal constructor(val iPtObj: IPtObj, val iLbx: ILbx) :
    ObjectAutoLayoutInfo {

    /**
     * Cached position block; pos is the object's rectangle in LP units and angle is its rotation
     * value.
     */
    internal var posProperty: PosProperties                                                         // Position
    /**
     * Cached draw block (pen, brush, fill, arrows, reverse), written back through
     * reflectDrawPropertyModification.
     */
    internal var drawProperty: DrawProperties
    private var colorProperty: ColorProperties
    private var extraProperty: ExtraProperties
    private var databaseProperty: DbMergeProperties
    /**
     * Must always equal the current top-left of posProperty.pos, because moveTo uses it to shift
     * right and bottom by the same amount as left and top.
     */
    private val pointOld: Point    // Temporary holding point for window coordinates.


    /**
     * Fills every cached block from the native object. updatePosProperty also sets the layout's
     * modified flag, so simply constructing a wrapper marks the layout as modified.
     */
    init {
        posProperty = PosProperties()
        drawProperty = DrawProperties()
        colorProperty = ColorProperties()
        extraProperty = ExtraProperties()
        databaseProperty = DbMergeProperties()
        pointOld = Point()

        // 各種プロパティを最新化
        updatePosProperty()         // 位置
        iPtObj.getColorProperties(colorProperty)    // 色
        iPtObj.getDrawProperties(drawProperty)      // 罫線ほか
        iPtObj.getExtraProperties(extraProperty)    // 名前
        iPtObj.getDbMergeProperties(databaseProperty)               // データベース接続
        pointOld.set(posProperty.pos.left, posProperty.pos.top)
    }

    // 同値判定はIPtObjクラスの同値による
    override fun equals(other: Any?): Boolean {
        // Equality follows the wrapped native object, so two wrappers around the same IPtObj are
        // equal. Any non-LbxObject casts to null and never matches.
        return iPtObj == (other as? LbxObject)?.iPtObj
    }

    override fun hashCode(): Int {
        // Uses the same key as equals, so wrappers can be used in sets and as map keys.
        return iPtObj.hashCode()
    }

    // オブジェクトプロパティ更新
    // 本クラスを継承したクラスでオーバーライドする
    internal open fun updateProperties() {
        // 各種プロパティを最新化
        updatePosProperty()         // 位置
        // Reads every block again, so the cached copies show what the native object actually kept
        // after a write.
        iPtObj.getColorProperties(colorProperty)    // 色
        iPtObj.getDrawProperties(drawProperty)      // 罫線ほか
        iPtObj.getExtraProperties(extraProperty)    // 名前
        iPtObj.getDbMergeProperties(databaseProperty)               // データベース接続
    }

    // オブジェクトタイプ取得
    val objectType: ObjectType
        get() {
            return ObjectType.valueFromObjectClassName(iPtObj.className)
        }


    // オブジェクト名取得/設定
    var objectName: String
        get() {
            return extraProperty.objectName
        }
        set(value) {
            // Writes the whole extra block back, including lock flags and attribute id, but does
            // not reload the other blocks.
            extraProperty.objectName = value
            iPtObj.setExtraProperties(extraProperty)
        }

    // 固定項目のオブジェクト指定
    var attributeId: AttributeId
        get() {
            // Any native id not listed here, and NONE itself, is read as AttributeId.NONE.
            return when (extraProperty.attributeId) {
                ExtraProperties.IdPtObjText.NAME -> {
                    AttributeId.NAME
                }
                ExtraProperties.IdPtObjText.COMPANY -> {
                    AttributeId.COMPANY
                }
                ExtraProperties.IdPtObjText.POST -> {
                    AttributeId.POST
                }
                ExtraProperties.IdPtObjText.POSITION -> {
                    AttributeId.POSITION
                }
                ExtraProperties.IdPtObjText.ZIP_CODE -> {
                    AttributeId.ZIP_CODE
                }
                ExtraProperties.IdPtObjText.ADDRESS -> {
                    AttributeId.ADDRESS
                }
                ExtraProperties.IdPtObjText.TEL -> {
                    AttributeId.TEL
                }
                ExtraProperties.IdPtObjText.FAX -> {
                    AttributeId.FAX
                }
                ExtraProperties.IdPtObjText.EMAIL -> {
                    AttributeId.EMAIL
                }
                ExtraProperties.IdPtObjText.NONE -> {
                    AttributeId.NONE
                }
                else -> AttributeId.NONE
            }
        }
        internal set(value) {
            // Exhaustive when over AttributeId, so adding an enum constant will not compile until
            // it is mapped here.
            extraProperty.attributeId = when (value) {
                AttributeId.NAME -> {
                    ExtraProperties.IdPtObjText.NAME
                }
                AttributeId.COMPANY -> {
                    ExtraProperties.IdPtObjText.COMPANY
                }
                AttributeId.POST -> {
                    ExtraProperties.IdPtObjText.POST
                }
                AttributeId.POSITION -> {
                    ExtraProperties.IdPtObjText.POSITION
                }
                AttributeId.ZIP_CODE -> {
                    ExtraProperties.IdPtObjText.ZIP_CODE
                }
                AttributeId.ADDRESS -> {
                    ExtraProperties.IdPtObjText.ADDRESS
                }
                AttributeId.TEL -> {
                    ExtraProperties.IdPtObjText.TEL
                }
                AttributeId.FAX -> {
                    ExtraProperties.IdPtObjText.FAX
                }
                AttributeId.EMAIL -> {
                    ExtraProperties.IdPtObjText.EMAIL
                }
                AttributeId.NONE -> {
                    ExtraProperties.IdPtObjText.NONE
                }
            }
            iPtObj.setExtraProperties(extraProperty)
        }


    // 編集系プロパティ
    // 編集ロック
    var isEditLocked: Boolean           // オブジェクト編集ロック
        get() {
            // Reads the lock state from the native object rather than from extraProperty.lockEdit.
            // The setter reloads all blocks so the two stay in step.
            return iPtObj.isLock
        }
        set(value) {
            extraProperty.lockEdit = value
            iPtObj.setExtraProperties(extraProperty)
            updateProperties()
        }
    var isMoveLocked: Boolean           // オブジェクト移動ロック
        get() {
            return iPtObj.isMoveLock
        }
        set(value) {
            extraProperty.lockMove = value
            iPtObj.setExtraProperties(extraProperty)
            updateProperties()
        }


    // 色系プロパティ
    enum class Color private constructor(val rgb: ObjectColor) {
        RED(ObjectColor(255, 0, 0)),
        BLACK(ObjectColor(0, 0, 0)),
        WHITE(ObjectColor(255, 255, 255)),
        OTHER(ObjectColor(-1, -1, -1));

        companion object {
            fun valueFromObjectColor(rgb: ObjectColor): Color {
                // Checked in order RED, BLACK, WHITE. Any other color falls through to OTHER.
                return if (rgb == RED.rgb) {
                    RED
                } else if (rgb == BLACK.rgb) {
                    BLACK
                } else if (rgb == WHITE.rgb) {
                    WHITE
                } else {
                    OTHER
                }
            }
        }
    }

    // 色変換
    // 本クラスを継承したクラスでオーバーライドする
    open var objectColor: Color
        get() {
            // The named color is derived only from the pen color; brush and background colors are
            // ignored.
            return Color.valueFromObjectColor(penColor)
        }
        set(value) {
            penColor = value.rgb
        }

    // 色設定(ペン色)
    var penColor: ObjectColor
        get() {
            return ObjectColor(
                colorProperty.penColorR,
                colorProperty.penColorG,
                colorProperty.penColorB
            )
        }
        set(value) {
            // All three channels must be in 0..255. If even one is out of range, nothing is
            // written and only an error is logged.
            if ((value.r in 0..255) && (value.g in 0..255) && (value.b in 0..255)) {
                colorProperty.penColorR = value.r
                colorProperty.penColorG = value.g
                colorProperty.penColorB = value.b
                iPtObj.setColorProperties(colorProperty)
            } else {
                Log.e(TAG, "penColor did NOT update because of invalid value")
            }
        }

    // 色設定(ブラシ色)
    var brushColor: ObjectColor
        get() {
            return ObjectColor(
                colorProperty.brushColorR,
                colorProperty.brushColorG,
                colorProperty.brushColorB
            )
        }
        set(value) {
            if ((value.r in 0..255) && (value.g in 0..255) && (value.b in 0..255)) {
                colorProperty.brushColorR = value.r
                colorProperty.brushColorG = value.g
                colorProperty.brushColorB = value.b
                iPtObj.setColorProperties(colorProperty)
            } else {
                Log.e(TAG, "brushColor did NOT update because of invalid value")
            }
        }

    // 色設定(塗りつぶし色)
    var backColor: ObjectColor
        get() {
            return ObjectColor(
                colorProperty.backgroundColorR,
                colorProperty.backgroundColorG,
                colorProperty.backgroundColorB
            )
        }
        set(value) {
            if ((value.r in 0..255) && (value.g in 0..255) && (value.b in 0..255)) {
                colorProperty.backgroundColorR = value.r
                colorProperty.backgroundColorG = value.g
                colorProperty.backgroundColorB = value.b
                iPtObj.setColorProperties(colorProperty)
            } else {
                Log.e(TAG, "backgroundColor did NOT update because of invalid value")
            }
        }


    // 位置系プロパティ

    var position: Point
        get() {
            // Returns a new Point for the top-left, so changing it does not move the object.
            return Point(posProperty.pos.left, posProperty.pos.top)
        }
        internal set(value) {
            // Right is shifted before left is overwritten so the width is kept. Example: with pos
            // (10,20,110,70) and value (30,50), right becomes 130, left 30, bottom 100 and top 50.
            posProperty.pos.right += value.x - posProperty.pos.left
            posProperty.pos.left = value.x
            posProperty.pos.bottom += value.y - posProperty.pos.top
            posProperty.pos.top = value.y
            pointOld.set(value.x, value.y)
            iPtObj.moveToPosition(posProperty.pos)
        }
    var objRect: Rect   // Should be in LP dimensions.
        get() {
            // Refreshes from the native object first, which also sets the modified flag, then
            // returns a copy so callers cannot change the cache.
            updatePosProperty()
            return Rect(posProperty.pos)
        }
        set(value) {
            // Stores the given Rect instance itself as the cached position, then syncs pointOld
            // before moving the native object.
            posProperty.pos = value
            pointOld.set(posProperty.pos.left, posProperty.pos.top)
            iPtObj.moveToPosition(posProperty.pos)
        }

    open var size: RectF
        get() {
            // Builds the rectangle from the cached position without refreshing it first, unlike
            // objRect.
            return RectF(
                posProperty.pos.left.toFloat(), posProperty.pos.top.toFloat(),
                posProperty.pos.right.toFloat(), posProperty.pos.bottom.toFloat()
            )
        }
        set(value) {
            // Only the width and height of value are used, truncated toward zero (50.7 becomes
            // 50). Left and top stay where they are.
            val w = value.width().toInt()
            val h = value.height().toInt()

            posProperty.pos.right = posProperty.pos.left + w
            posProperty.pos.bottom = posProperty.pos.top + h
            iPtObj.moveToPosition(posProperty.pos)
        }

    // ドロー系プロパティ
    // 反転の有無
    var reverse: Boolean
        get() {
            return drawProperty.reverse
        }
        set(value) {
            drawProperty.reverse = value
            reflectDrawPropertyModification()
        }

    // 塗りの種類
    var fillMethod: FillType
        get() {
            // Matches by ordinal, so FillType's declaration order must match the native fill
            // values. Unknown values read as NONE.
            return when (drawProperty.fillMethod) {
                FillType.NONE.ordinal -> {
                    FillType.NONE
                }
                FillType.PATTERN.ordinal -> {
                    FillType.PATTERN
                }
                FillType.TEXTURE.ordinal -> {
                    FillType.TEXTURE
                }
                FillType.IMAGE.ordinal -> {
                    FillType.IMAGE
                }
                else -> {
                    FillType.NONE
                }
            }
        }
        set(value) {
            // Each fill type also sets a brush style. Any type other than PATTERN or TEXTURE sets
            // style 1 and clears the hatch.
            drawProperty.fillMethod = value.ordinal
            when (value) {
                FillType.PATTERN ->     // ハッチング
                    drawProperty.brushStyle = 3
                FillType.TEXTURE ->     // 網掛け
                    drawProperty.brushStyle = 5
                else ->
                {
                    drawProperty.brushStyle = 1
                    drawProperty.brushHatch = 0
                }
            }
            reflectDrawPropertyModification()
        }

    // 塗りのハッチング
    var brushHatch: Int
        get() {
            return drawProperty.brushHatch
        }
        set(value) {
            // Negative hatch values are logged and ignored; zero is accepted.
            if (value >= 0)  // 負の値は無効
            {
                drawProperty.brushHatch = value
                reflectDrawPropertyModification()
            } else {
                Log.e(TAG, "brushHatch did NOT update because of invalid value")
            }
        }

    // 線幅
    var lineWidth: Int
        get() {
            return drawProperty.penWidth
        }
        set(value) {
            // No range check is done here; the value goes straight to the native object, and the
            // reload shows what it kept.
            drawProperty.penWidth = value
            reflectDrawPropertyModification()
        }

    // 線スタイル
    var lineStyle: FigureLineStyle
        get() {
            return FigureLineStyle.valueOf(drawProperty.penStyle)
        }
        set(value) {
            // Stores the enum's id and not its ordinal; the getter maps the id back through
            // FigureLineStyle.valueOf.
            drawProperty.penStyle = value.id
            reflectDrawPropertyModification()
        }

    // 始点側矢印
    var arrowBegin: FigureLineEdgeStyle
        get() {
            return FigureLineEdgeStyle.valueOf(drawProperty.arrowBgn)
        }
        set(value) {
            // Uses the same id round trip as lineStyle, through FigureLineEdgeStyle.
            drawProperty.arrowBgn = value.id
            reflectDrawPropertyModification()
        }

    // 終点側矢印
    var arrowEnd: FigureLineEdgeStyle
        get() {
            return FigureLineEdgeStyle.valueOf(drawProperty.arrowEnd)
        }
        set(value) {
            drawProperty.arrowEnd = value.id
            reflectDrawPropertyModification()
        }


    // DMP系プロパティ
    var mergeField: String
        get() {
            return databaseProperty.mergeField
        }
        /**
         * Only code in this module can change the merge field; the setter pushes the database
         * block and reloads all blocks.
         */
        internal set(value) {
            databaseProperty.mergeField = value
            reflectDatabasePropertyModification()
        }
    var recordOffset: Int
        get() {
            return databaseProperty.recordOffset
        }
        set(value) {
            databaseProperty.recordOffset = value
            reflectDatabasePropertyModification()
        }

    // 編集後(＝プロパティ更新後)処理
    // 変更後のプロパティ反映
    private fun reflectDrawPropertyModification() {
        iPtObj.setDrawProperties(drawProperty)
        updateProperties()
    }

    private fun reflectDatabasePropertyModification() {
        iPtObj.setDbMergeProperties(databaseProperty)
        updateProperties()
    }

    // データベース接続状態
    val linkStatus: LinkState
        get() {
            // Looks up the native link state by id; an id with no matching LinkState reads as
            // None.
            return LinkState.values().firstOrNull { it.id == iPtObj.getLinkState() } ?: LinkState.None
        }


    // プリンターDPIが225以下の場合のみ位置を再設定する
    fun updatePosPropertyIfLowPrinterDpi() {
        // Pushes the cached position again, unchanged, only when the current printer DPI is 225 or
        // lower.
        if (iLbx.getCurrentPrinterDPI() <= 225) {
            iPtObj.moveToPosition(posProperty.pos)
        }
    }



    val linkID: Int           // リンクID
        get() {
            return iPtObj.getLinkID()
        }


    // Refreshes the position properties from the native object.
    internal fun updatePosProperty() {
        // Every refresh sets the layout's modified flag, including refreshes done by reads such as
        // objRect, moveHandleRect and layoutProcess.
        iPtObj.getPosProperties(posProperty)
        iLbx.setModifiedFlag(true)

        pointOld.set(posProperty.pos.left, posProperty.pos.top)
    }

    /**
     * Moves the top-left to an absolute point. Right and bottom move by the distance from
     * pointOld, not from the old left and top.
     */
    internal fun moveTo(point: Point) {
        posProperty.pos.left = point.x
        posProperty.pos.top = point.y
        // Example: with pointOld (10,20) and rect (10,20,60,40), moving to (15,25) gives right 65
        // and bottom 45.
        posProperty.pos.right = posProperty.pos.right + point.x - pointOld.x
        posProperty.pos.bottom = posProperty.pos.bottom + point.y - pointOld.y
        pointOld.set(point.x, point.y)

        iPtObj.moveToPosition(posProperty.pos)
    }

    // ハンドルの移動
    // handle - ハンドル種別
    // point - 新しい位置
    internal fun moveHandleTo(canvas: LbxCanvas, handle: Int, point: Point) {
        // Converts the caller's point to LP in place (the return value is unused), so the caller's
        // Point is changed after the call.
        canvas.dpToLPPoint(point)
        iPtObj.moveHandleTo(
            canvas.iPtCanvas, handle, point, SelectMode.SELECTED, false
        )
        updateProperties()
    }

    // ハンドル移動先Rectの取得
    fun moveHandleRect(handle: Int, point: Point, canvas: LbxCanvas): Rect {
        canvas.dpToLPPoint(point)
        // The base rectangle comes from objRect, which refreshes the position first. The native
        // result is converted to DP before it is returned.
        return iPtObj.getMoveHandleRect(handle, point, objRect).also(canvas::lPtoDPRect)
    }

    // 比例シフト時のポイント
    fun shiftProportionalPoint(handle: Int, point: Point, canvas: LbxCanvas): Point {
        canvas.dpToLPPoint(point)
        // Same conversion pattern as moveHandleRect: the input goes to LP, the shifted point comes
        // back in DP.
        return iPtObj.getShiftPoint(handle, point, SelectMode.SELECTED, objRect).also(canvas::lPtoDPPoint)
    }
    /**
     * Relative move: all four edges shift by the offset, so the size is kept, and pointOld follows
     * the new top-left.
     */
    internal fun moveByDistance(point: Point) {
        posProperty.pos.left += point.x
        posProperty.pos.right += point.x
        posProperty.pos.top += point.y
        posProperty.pos.bottom += point.y
        pointOld.set(posProperty.pos.left, posProperty.pos.top)

        iPtObj.moveToPosition(posProperty.pos)
    }


    var angle: Angle           // 角度設定・取得
        get() {
            return Angle.getAngleFromValue(posProperty.angle)
        }
        set(value) {
            // Writes the whole position block, including the cached rectangle, along with the new
            // angle, then reloads everything.
            posProperty.angle = value.angle
            iPtObj.setPosProperties(posProperty)

            updateProperties()
        }

    // ユーティリティ系
    // ヒットテストと選択ハンドルの返却
    fun hitTest(point: Point, canvas: LbxCanvas, handleSize: Size, mode: SelectMode = SelectMode.NORMAL): Int {
        // Passes the point to the native object unconverted. handleAt converts DP to LP before
        // calling this.
        return iPtObj.hitTest(point, canvas.iPtCanvas, handleSize.width, handleSize.height, mode)
    }

    // Checks whether the object lies in the print area.
    fun inPrintRect(paper: Paper): Boolean {
        // objRect refreshes the position before the test. The equality check also counts an exact
        // match with the print rectangle.
        return paper.printRectCorePixel.contains(objRect) ||
                paper.printRectCorePixel == objRect
    }

    fun invalidate(lbxCanvas: LbxCanvas) { iPtObj.invalidate(lbxCanvas.iPtCanvas) }

    val positionRect: Rect
        get() {
            return iPtObj.getPosition()
        }

    // Returns handle value based on the touched point.
    // @param point in DP unit.
    fun handleAt(point: Point, canvas: LbxCanvas, handleSize: Size): Int {
        canvas.dpToLPPoint(point)
        return hitTest(point, canvas, handleSize, SelectMode.SELECTED)
    }

    fun handleAt(point: Point, canvas: LbxCanvas): Int {
        // Uses the layout's default handle size: index 0 is the width and index 1 is the height.
        return handleAt(point, canvas, Size(iLbx.handleSize[0], iLbx.handleSize[1]))
    }

    fun handlePoint(handle: Int, canvas: LbxCanvas): Point {
        // The native handle position is converted to DP before it is returned.
        return iPtObj.getHandle(handle, SelectMode.SELECTED)
            .also(canvas::lPtoDPPoint)
    }



    fun drawTrackerHandle(canvas: LbxCanvas, handle: Int, point: Point): Rect {
        canvas.dpToLPPoint(point)
        // The native call fills the zeroed rectangle, which is returned without conversion back to
        // DP.
        return Rect(0, 0, 0, 0).also { rect ->
            iPtObj.drawTrackerHandle(canvas.iPtCanvas, handle, point, SelectMode.SELECTED, rect, false)
        }
    }

    fun drawHandle(canvas: LbxCanvas, activeHandle: Int = 0) {
        iPtObj.drawHandle(canvas.iPtCanvas, SelectMode.SELECTED, activeHandle)
    }

    //---------------------------------------------------------------------------------------------
    // オブジェクト名辞書
    // 辞書形式で名前を設定するユーティリティ
    var objectNameDic: JSONObject?
        get() {
            // Reads the object name as a JSON object. A name that is not valid JSON, including an
            // empty one, gives null.
            return runCatching { JSONObject(objectName) }.getOrNull()
        }
        set(value) {
            // Setting null stores an empty name.
            objectName = value?.toString() ?: ""
        }

    // 辞書値の取得・設定
    fun <TYPE> getObjectNameValue(key: String): TYPE? {
        // The cast is unchecked because TYPE is erased, so a wrong TYPE fails only where the
        // caller uses the value. JSON numbers may come back as Integer or Double, which is why
        // scale reads them as Number.
        objectNameDic?.let { mdic ->
            return if (mdic.has(key)) {
                @Suppress("UNCHECKED_CAST")
                mdic.get(key) as TYPE
            } else {
                null
            }
        }
        return null
    }

    // 辞書値(列挙型対応)の取得・設定
    // TYPE : JSON互換型(Integer/Double/String)
    // ENUM : 列挙型
    // toEnumProc : JSON互換型->列挙型変換
    fun <TYPE, ENUM> getObjectNameEnumValue(key: String, toEnumProc: (TYPE) -> ENUM?): ENUM? {
        // Returns null when the key is missing or when toEnumProc cannot map the stored value.
        return getObjectNameValue<TYPE>(key)?.let { toEnumProc.invoke(it) }
    }

    fun <TYPE> setObjectNameValue(key: String, value: TYPE) {
        // If the name is not a JSON object, a new empty object is used, which replaces any
        // plain-text name. Each call rewrites the full name through objectName.
        val mdic = objectNameDic ?: JSONObject("{}")
        mdic.put(key, value)
        objectNameDic = mdic
    }

    // 辞書値(列挙型対応)の取得・設定
    // TYPE : JSON互換型(Integer/Double/String)
    // ENUM : 列挙型
    // toValueProc : 列挙型->JSON互換型変換
    fun <TYPE, ENUM> setObjectNameEnumValue(
        key: String, value: ENUM, toValueProc: (ENUM) -> TYPE
    ) {
        setObjectNameValue<TYPE>(key, toValueProc.invoke(value))
    }

    // スケール設定・取得
    var scale: Float
        get() {
            // A missing or non-numeric scale entry reads as 1.0.
            return getObjectNameValue<Number>("scaleKey")?.toFloat()
                ?: 1.0f     // スケール未定義=100%とする
        }
        set(value) {
            // Clamped to 0..1: for example, 1.5 is stored as 1.0 and -0.2 as 0.0.
            val scale = min(1.0f, max(0.0f, value))     // スケール=0～100%とする
            setObjectNameValue("scaleKey", scale)
        }



    //-------------------------------------------------------------------------
    // 自動レイアウト処理
    // targetSize : 自動レイアウト対象サイズ
    // targetOrigin : 自動レイアウト始点位置(サイズとは関係なし)
    override fun layoutProcess(orientation: PaperOrientation, targetSize: Int, targetOrigin: Point) {
        // The object is scaled along one axis of the target and centered on it by offset. Example:
        // targetSize 200 and scale 0.5 give offset 50, so the scaled side is 100 and starts 50
        // past the origin.
        val dSize = targetSize.toFloat()
        val offset = ((1 - scale) * dSize / 2).toInt()
        val (w, h, x, y) = when (orientation) {
            PaperOrientation.Portrait -> {
                // 縦向き時の側面レイアウトは幅方向
                val w: Int = (dSize * scale).toInt()
                // The other side follows the current aspect ratio but is never smaller than
                // minSize. The scaled side itself has no floor, so scale 0 gives a width of 0.
                val h = max((w * getAspect(objRect)).toInt(), minSize)
                val x = targetOrigin.x + offset
                val y = targetOrigin.y
                arrayOf(w, h, x, y)
            }
            PaperOrientation.LandScape -> {
                // 横向き時の側面レイアウトは高さ方向
                val h: Int = (dSize * scale).toInt()
                // Same as portrait with the axes swapped: height is scaled and the width is
                // derived by dividing by the aspect.
                val w = max((h / getAspect(objRect)).toInt(), minSize)
                val x = targetOrigin.x
                val y = targetOrigin.y + offset

                arrayOf(w, h, x, y)
            }
        }
        // Assigning objRect stores the new rectangle, resets pointOld and moves the native object.
        objRect = Rect(x, y, x + w, y + h)
    }

    // プレビュー画像
    open fun getImage(size: Rect, densityDpi: Int): Bitmap? {
        // 幅or 高さが２ドット以下は画像表示不可対応
        return if (size.width() > 2 && size.height() > 2) {
            // Rectangles of 2 pixels or less in width or height return null instead of an image.
            createImage(size, densityDpi)
        } else {
            null
        }
    }

    // 指定サイズのオブジェクト画像を作成する
    private fun createImage(size: Rect, densityDpi: Int): Bitmap {
        return Bitmap.createBitmap(
            size.width(), size.height(), Bitmap.Config.ARGB_8888
        ).also {
            // Draws through a temporary canvas attached to the new bitmap with a 720 by 720
            // viewport extent, and detaches it after drawing.
            with(LbxCanvas()) {
                attach(it, densityDpi)
                setViewportExt(720, 720)
                val dRect = Rect(0, 0, it.width, it.height)
                this.invalidateRect(dRect)
                // The margin scales with density: at 480 dpi it is 480 × 1 / 160 = 3 px.
                val m = (densityDpi * imageMargin / 160f).toInt()   // 余白
                // The right and bottom work out to the bitmap size minus m. For example, width 300
                // with m 3 gives the rectangle (3,3,297,…).
                val drawRect = Rect(
                    m, m, dRect.width() - m * 2 + m, dRect.height() - m * 2 + m
                )
                iLbx.drawSample(iPtCanvas, iPtObj, drawRect)
                detach()
            }
        }
    }

    /**
     * Defaults to false; subclasses can override it.
     */
    open val hasNumberingArea: Boolean
        get() = false

    companion object {
        private const val TAG = "LbxObject"
        private const val imageMargin = 1.0f    // 余白
        /**
         * Lower bound, in dots, for the derived side in layoutProcess.
         */
        private const val minSize = 4 //ドット
    }
}
