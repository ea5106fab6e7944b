/*
 * Renders the label into an offscreen bitmap the size of drawRect and then stretches it over the
 * view. The data source's canvas is reattached to that bitmap. The placeholder, label content,
 * active resize tracker, selection frames, handles and guide lines are drawn in that order. The
 * bitmap is scaled into the view's full bounds and then recycled. Nothing is drawn if dataSource,
 * its canvas or its lbx is null.
 */
package com.obvovan.lbxfreemovableview.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.util.Log

import com.obvovan.lbxfreemovableview.R
import com.obvovan.lbxfreemovableview.view.LbxFreeMovableView.EditMode
import com.obvovan.ptouch.lbxwrapper.Lbx
import com.obvovan.ptouch.lbxwrapper.LbxObject
import com.obvovan.ptouch.lbxwrapper.PaperOrientation
import com.obvovan.ptouch.lbxwrapper.Table
import kotlin.math.ceil

//***************************************************************************
// Fragment：描画プロセス
//***************************************************************************
/** @suppress */
fun LbxFreeMovableView.drawProcess(canvas: Canvas, drawRect: Rect) {
    val dataSource = this.dataSource ?: return
    val currentCanvas = dataSource.canvas ?: return
    val currentLbx = dataSource.lbx ?: return
    updateCanvasViewPort()

    val bmp = Bitmap.createBitmap(drawRect.width(), drawRect.height(), Bitmap.Config.ARGB_8888)
    val bmpCanvas = Canvas(bmp)

    // The canvas is reattached to the new bitmap at the display density, so lbx.draw and the
    // handles land in the same bitmap that bmpCanvas draws frames on.
    currentCanvas.detach()
    currentCanvas.attach(bmp, metrics.densityDpi)

    // The placeholder is drawn before the label content so the content paints over it.
    drawPlaceHolder(currentLbx, bmpCanvas)
    currentLbx.draw(currentCanvas, drawFlag)

    // Only an active ResizingObject draws its tracker at the current drag point; every other mode
    // adds nothing here.
    when (editMode) {
        is EditMode.ResizingObject -> {
            (editMode as EditMode.ResizingObject).apply { if (isActive) obj.drawTrackerHandle(currentCanvas, handle, Point(dragPoint.x.toInt(), dragPoint.y.toInt())) }

        }
        is EditMode.MovingObjects, is EditMode.SelectingTableCells, EditMode.None, EditMode.SelectingObjects, EditMode.StartingEdit -> {
        }
    }

    val paint = Paint()
    paint.color = resources.getColor(this.selectedObjectFrameColor, context.theme)
    // The frame width is scaled and rounded up: a 2 px dimension at scale 1.3 gives 2.6, drawn as
    // 3.
    paint.strokeWidth = ceil((resources.getDimensionPixelSize(R.dimen.selected_object_frame_width) * drawResolutionScale).toDouble()).toFloat()
    paint.style = Paint.Style.STROKE

    dataSource.selectedObjectList?.forEach { obj ->
        if (editMode is EditMode.SelectingTableCells && obj is Table && enableTableCellSelect) {
            val cellObjList = obj.selectedCells.mapNotNull { cell -> cell.lbxObject }

            for (drawObj in cellObjList) {
                val rect = drawObj.objRect
                // objRect is in logical units and is converted in place to device pixels before
                // drawing.
                currentCanvas.lPtoDPRect(rect)
                bmpCanvas.drawRect(rect, paint)
            }
        } else {
            val rect = obj.objRect
            currentCanvas.lPtoDPRect(rect)
            bmpCanvas.drawRect(rect, paint)
        }
    }

    dataSource.selectedObjectList?.let {
        drawSelectedObjectsHandle(it)
    }
    Log.d("Bitmap", "width: ${bmp.width}, ${bmp.height}")

    drawGuideLine(bmpCanvas, drawRect)

    // A null source rect takes the whole bitmap; it is stretched to the view size if drawRect
    // differs from it.
    canvas.drawBitmap(bmp, null, Rect(0, 0, this.width, this.height), null)
    // A new bitmap is created on every call, so it is recycled once it has been drawn.
    bmp.recycle()
}

private fun LbxFreeMovableView.drawGuideLine(canvas: Canvas, drawRect: Rect) {
    val drawInfo = GuideLine.DrawInfo(
            ceil((resources.getDimensionPixelSize(R.dimen.guide_line_width) * drawResolutionScale).toDouble()).toFloat(),
            resources.getColor(guideLineColor, context.theme),
            resources.getColor(guideLineObjectFrameColor, context.theme),
            resources.getColor(guideLineLabelFrameColor, context.theme)
    )

    for (guideLine in guideLineLists) {
        guideLine.draw(canvas, drawRect, drawInfo)
    }
}

private fun LbxFreeMovableView.drawSelectedObjectsHandle(objects: List<LbxObject>) {
    // Handles are skipped when the edit mode disables them; move-locked objects get none unless
    // enableHandleDrawingWhileObjectMoveLocked is set.
    if (!editMode.enableHandleDrawing) {
        return
    }
    val dataSource = dataSource ?: return
    val currentCanvas = dataSource.canvas ?: return
    objects.forEach {
        if (!it.isMoveLocked || enableHandleDrawingWhileObjectMoveLocked) {
            it.drawHandle(currentCanvas)
        }
    }
}

private fun LbxFreeMovableView.drawPlaceHolder(lbx: Lbx, canvas: Canvas) {
    // The fill applies only to auto-length paper. It covers from the sheet's right edge to the
    // bitmap width in landscape, or from its bottom edge to the bitmap height otherwise.
    if (enablePlaceHolder && lbx.sheet.paper.autoLength) {
        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.color = resources.getColor(placeHolderColor, context.theme)
        val currentCanvas = dataSource?.canvas ?: return
        val sheetRect = lbx.sheet.paper.realSheetRect.also { currentCanvas.lPtoDPRect(it) }
        val orientation = lbx.sheet.paper.orientation
        if (orientation == PaperOrientation.LandScape) {
            canvas.drawRect(Rect(sheetRect.right, sheetRect.top, canvas.width, sheetRect.bottom), paint)
        } else {
            canvas.drawRect(Rect(sheetRect.left, sheetRect.bottom, sheetRect.right, canvas.height), paint)
        }
    }
}
