/*
 * Renders a label document from a DataSource onto an Android View and sends touch events to
 * onTouch. Drawing runs in a coordinate space scaled by drawResolutionScale: onDraw scales the
 * view bounds by it, and the label canvas gets a viewport extent and origin derived from it.
 * updateCanvasViewPort must run before drawing relies on the viewport, because it first settles
 * the scale and only then computes the origin. editMode, guideLineLists and viewPortOrg are shared
 * state, and handle styling is pushed to the document again whenever the data source or a handle
 * colour changes.
 */
package com.obvovan.lbxfreemovableview.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.Rect
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Size
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.obvovan.lbxfreemovableview.R
import com.obvovan.lbxfreemovableview.extension.PointExtension
import com.obvovan.lbxfreemovableview.extension.RectExtension
import com.obvovan.lbxfreemovableview.extension.getMaximumTextureLength
import com.obvovan.ptouch.lbxwrapper.Lbx
import com.obvovan.ptouch.lbxwrapper.LbxCanvas
import com.obvovan.ptouch.lbxwrapper.LbxDrawFlag
import com.obvovan.ptouch.lbxwrapper.LbxObject
import com.obvovan.ptouch.lbxwrapper.PaperOrientation
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLContext

class LbxFreeMovableView : View, RectExtension, PointExtension {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        // Property initializers have already run at this point, so the guide range uses the
        // default scale of 0.8; later scale changes do not update it here.
        GuideLine.guideRange = resources.getDimension(R.dimen.guide_range) * drawResolutionScale
        setupTapGestureDetector()
    }

    private fun getParentScrollView(): LbxFreeMovableScrollView? {
        // The view must sit exactly five ancestors below the scroll view; if any level is missing
        // or of another type, the result is null.
        return parent?.parent?.parent?.parent?.parent as? LbxFreeMovableScrollView
    }


    internal fun getParentScrollZoomScale(): Float {
        // When there is no such scroll view, the factor is 1, so the DPI and handle sizes are not
        // scaled by zoom.
        return getParentScrollView()?.zoomScale ?: 1F
    }

    interface DataSource {
        val lbx: Lbx?
        val canvas: LbxCanvas?
        var selectedObjectList: List<LbxObject>
    }

    interface OnLabelChangeListener {
        fun onLbxChanged()
        @Suppress("UNUSED_PARAMETER")
        fun onObjectSelected(obj: LbxObject)
        fun onObjectDeselected(obj: LbxObject)
        fun objectWillResize(obj: LbxObject)
        fun objectWillMove(objList: List<LbxObject>)
        fun touchDidEnd()

        @Suppress("UNUSED_PARAMETER")
        fun shouldDeselectObject(obj: LbxObject): Boolean
        fun shouldSelectObject(obj: LbxObject): Boolean

        @Suppress("UNUSED_PARAMETER")
        fun onObjectDoubleTapped(obj: LbxObject): Boolean
    }

    /**
     * Pairs each moved object with the point it had when the drag began, so a move can be measured
     * from that point.
     */
    data class MoveObjectInfo(val obj: LbxObject, val originalPoint: PointF)
    internal sealed class EditMode {
        object None : EditMode()
        object StartingEdit : EditMode()
        object SelectingObjects : EditMode()
        data class SelectingTableCells(val dragStartPoint: PointF) :
            EditMode()
        data class ResizingObject(val obj: LbxObject, val handle: Int, val dragPoint: PointF, val isActive: Boolean) : EditMode()
        data class MovingObjects(val objectInfoList: List<MoveObjectInfo>, val dragStartPoint: PointF, val isActive: Boolean) : EditMode()

        // Handles are hidden while selecting table cells, resizing, or actively moving objects.
        val enableHandleDrawing: Boolean
            get() = when (this) {
                is None, is SelectingTableCells, is ResizingObject -> false
                is SelectingObjects, is StartingEdit -> true
                is MovingObjects -> !isActive
            }
    }


    private val rect: Rect = Rect()

    /**
     * Assigning a new source applies the current handle size and colours to its document.
     */
    var dataSource: DataSource? = null
        set(value) {
            field = value
            updateHandleStyle()
        }
    internal var gestureDetector: GestureDetector? = null
    var listener: OnLabelChangeListener? = null


    internal var editMode: EditMode = EditMode.None
    internal var guideLineLists: List<GuideLine> = listOf()

    var enableGuideLine = true
    var enablePlaceHolder = true

    var enableHandleDrawingWhileObjectMoveLocked = true
    var enableTableCellSelect = true
    /**
     * The handle colour fields below hold resource IDs, which updateHandleStyle resolves through
     * the theme.
     */
    var selectedObjectFrameColor = Constant.selectedObjectFrameColorDefault
    var handleStrokeColor = Constant.handleStrokeColorDefault
        set(value) {
            field = value
            updateHandleStyle()
        }
    var handleFillColor = Constant.handleFillColorDefault
        set(value) {
            field = value
            updateHandleStyle()
        }
    var placeHolderColor = Constant.placeHolderColorDefault

    var guideLineColor = Constant.guideLineColorDefault
    var guideLineObjectFrameColor = Constant.guideLineObjectFrameColorDefault
    var guideLineLabelFrameColor = android.R.color.transparent

    /**
     * Fraction of the GPU's maximum texture length that the scaled sheet may use on its longer
     * side.
     */
    private val bitmapDrawSizeMaxMarginRatio = 0.8f
    /**
     * Ratio of drawing pixels to view pixels; a 1000x500 view at 0.8 draws into an 800x400 rect.
     */
    var drawResolutionScale = 0.8f
    var drawResolutionScaleMax = 0.8f
    var drawResolutionScaleMin = 0.01f

    internal val metrics: DisplayMetrics = context.resources.displayMetrics

    var drawFlag: List<LbxDrawFlag> = listOf(
        LbxDrawFlag.MonoWithPaperColor, LbxDrawFlag.PrintSheet,
        LbxDrawFlag.HalfTone, LbxDrawFlag.Merge, LbxDrawFlag.MergeIcon, LbxDrawFlag.Icon
    )

    internal var viewPortOrg = Size(0, 0)

    private fun getLabelHeadMargin(): Float {
        return resources.getDimension(R.dimen.label_head_margin)
    }

    private fun getHandleSize(): Float {
        return resources.getDimension(R.dimen.handle_size)
    }

    internal fun getHandleTapSize(): Float {
        return resources.getDimension(R.dimen.handle_tap_size) * drawResolutionScale
    }

    private fun getHandleStrokeWidth(): Float {
        return resources.getDimension(R.dimen.handle_stroke_width) * drawResolutionScale
    }

    /**
     * If the canvas is null, the sheet rect is used without conversion; with no document the size
     * is 0x0.
     */
    fun getExpectedViewSize(): Size {
        dataSource?.lbx?.let {
            val rect = it.sheet.paper.realSheetRect
            dataSource?.canvas?.lPtoDPRect(rect)
            // Undoes the drawing scale and adds a margin on both sides, so a converted width of
            // 800 at scale 0.8 gives 1000 plus twice the margin.
            return Size((rect.width() / drawResolutionScale + 2 * getLabelHeadMargin()).toInt(),
                (rect.height() / drawResolutionScale + 2 * getLabelHeadMargin()).toInt())
        } ?: return Size(0, 0)
    }

    internal fun getDrawDPI(): Float {
        // For example, 420 dpi times zoom 2 times 0.8 gives 672.
        return metrics.densityDpi.toFloat() * getParentScrollZoomScale() * drawResolutionScale
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The shared rect field is overwritten every frame, so its contents are only valid during
        // this call.
        rect.left = 0
        rect.top = 0
        rect.right = ((width) * drawResolutionScale).toInt()
        rect.bottom = ((height) * drawResolutionScale).toInt()
        drawProcess(canvas, rect)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return onTouch(event)
    }

    /**
     * 現在の選択状態に応じて editMode を更新する。
     * 表示用の guideline もクリアされる。
     */
    fun updateEditMode() {
        // A null source or selection counts as empty and gives None.
        editMode = if (dataSource?.selectedObjectList?.isNotEmpty() == true) {
            EditMode.SelectingObjects
        } else {
            EditMode.None
        }
        guideLineLists = listOf()
    }

    internal fun updateCanvasViewPort(w: Int? = null, h: Int? = null) {
        // The extent is set first because it can change drawResolutionScale, and the origin below
        // divides by that scale.
        updateViewPortExt()

        dataSource?.lbx?.let { lbx ->
            val rect = lbx.sheet.paper.realSheetRect
            dataSource?.canvas?.lPtoDPRect(rect)

            val viewWidth = w ?: this.width
            val viewHeight = h ?: this.height
            // Landscape fixes x at the margin and centres y; portrait does the reverse. With
            // viewHeight 1000, a rect height of 400 and scale 0.8, y is (1000 − 500) / 2 = 250.
            viewPortOrg = when (lbx.sheet.paper.orientation) {
                PaperOrientation.LandScape -> Size(getLabelHeadMargin().toInt(),
                    ((viewHeight - rect.height() / drawResolutionScale) / 2.0f).toInt())
                PaperOrientation.Portrait -> Size(((viewWidth - rect.width() / drawResolutionScale) / 2.0f).toInt(),
                    getLabelHeadMargin().toInt())
            }
            dataSource?.canvas?.apply {
                // The origin is held in view pixels and converted here to drawing pixels.
                setViewportOrg((viewPortOrg.width * drawResolutionScale).toInt(),
                    (viewPortOrg.height * drawResolutionScale).toInt())
            }
        }
    }

    private fun updateViewPortExt() {
        // Each pass sets the extent from the DPI at the current scale, then lets the scale adapt;
        // the loop stops once the scale holds, or after 10 passes.
        var loopCount = 0
        do {
            val dpi = getDrawDPI()
            dataSource?.canvas?.apply {
                setViewportExt(dpi.toInt(), dpi.toInt())
            }

            loopCount += 1
            if (!autoUpdateDrawResolutionScale()) {
                break
            }
        } while (loopCount < 10)
    }

    /**
     * Returns true only when drawResolutionScale changed. Without EGL (none on a host without a GPU,
     * where loading it fails), texture length or a sheet, it returns false and the scale is kept.
     */
    private fun autoUpdateDrawResolutionScale(): Boolean {
        val orgScale = drawResolutionScale

        // runCatching turns a failure to get EGL into null, so the scale is then left unchanged.
        val egl = runCatching { EGLContext.getEGL() }.getOrNull() as? EGL10

        egl?.let { egl10 ->
            egl10.getMaximumTextureLength()?.let { maxTextureLength ->
                val maxDrawLength = maxTextureLength * bitmapDrawSizeMaxMarginRatio

                val sheetSizeMax = dataSource?.lbx?.sheet?.paper?.sheetRectMax?.let {
                    it.toRect()
                }

                sheetSizeMax?.apply {
                    dataSource?.canvas?.lPtoDPRect(this)

                    // The sheet size is in device units at the current extent, so the fit ratio is
                    // multiplied by the current scale. With a texture limit of 4096 (about 3276.8
                    // usable) and a sheet of 6000x1000, the ratio is 0.546; times 0.8 this gives
                    // 0.437, which is rounded down to 0.4.
                    var scale = Math.min(maxDrawLength / this.width(), maxDrawLength / this.height())

                    scale = drawResolutionScale * scale
                    // Clamped to the configured range before rounding down.
                    scale = Math.min(drawResolutionScaleMax, Math.max(drawResolutionScaleMin, scale))
                    drawResolutionScale = 0.05f * Math.floor((scale / 0.05f).toDouble()).toFloat()   // 0.05 刻みに切り下げる

                    // Reports a change so that updateViewPortExt repeats with the new DPI.
                    return orgScale != drawResolutionScale
                }
            }
        }

        return false
    }

    internal fun scrollOnObjectDragging() {
        // Auto-scrolling during a drag applies to landscape sheets only, and it follows the first
        // selected object.
        if (dataSource?.lbx?.sheet?.paper?.orientation != PaperOrientation.LandScape) return

        dataSource?.selectedObjectList?.firstOrNull()?.let { selectedObject ->
            getParentScrollView()?.scrollOnObjectDragging(selectedObject)
        }
    }

    /**
     * The handle size is divided by the zoom so that handles keep a constant on-screen size, while
     * the stroke width is multiplied by the drawing scale. Nothing happens until a document is
     * present.
     */
    internal fun updateHandleStyle() {
        val lbx = dataSource?.lbx

        lbx?.let { document ->
            document.setHandleSize(Size((getHandleSize() / getParentScrollZoomScale()).toInt(),
                (getHandleSize() / getParentScrollZoomScale()).toInt()))
            val handleStroke = resources.getColor(handleStrokeColor, context.theme)
            val handleFill = resources.getColor(handleFillColor, context.theme)
            document.setHandleStyle(true, getHandleStrokeWidth().toInt(), handleStroke, handleFill)
        }
    }
}
