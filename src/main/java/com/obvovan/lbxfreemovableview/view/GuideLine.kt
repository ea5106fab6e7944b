package com.obvovan.lbxfreemovableview.view

import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import com.obvovan.ptouch.lbxwrapper.Lbx
import com.obvovan.ptouch.lbxwrapper.LbxCanvas
import com.obvovan.ptouch.lbxwrapper.LbxObject
import com.obvovan.ptouch.lbxwrapper.Paper

// Lines of later objects come first, followed by the paper's lines.
internal fun Lbx.priorityOrderedGuideLineList(
    canvas: LbxCanvas,
    withoutObject: LbxObject,
) = sheet.objectManager.objectList.filter { it !== withoutObject }
    .map { it.guideLineList(canvas) }
    .fold(emptyList<GuideLine>()) { acc, list -> list + acc }
    .plus(sheet.paper.guideLineList(canvas))
    .let{ GuideLineListTuple(
        vertical = it.filter { guideLine -> guideLine.isVertical() },
        horizontal = it.filter { guideLine -> !guideLine.isVertical() }
    )
  }

/**
 * The rect handed to lPtoDPRect is the one copied into the RectF, so the lines use the converted
 * coordinates.
 */
private fun LbxObject.guideLineList(
    canvas: LbxCanvas,
): List<GuideLine> = objRect
    .apply { canvas.lPtoDPRect(this) }
    .let { RectF(it) }
    .let { listOf(
        GuideLine.ObjectVerticalLeft(this, it),
        GuideLine.ObjectVerticalRight(this, it),
        GuideLine.ObjectVerticalCenter(this, it),
        GuideLine.ObjectHorizontalTop(this, it),
        GuideLine.ObjectHorizontalBottom(this, it),
        GuideLine.ObjectHorizontalCenter(this, it),
    ) }

/**
 * roundOut floors left and top and ceils right and bottom, so the paper's lines enclose the whole
 * print area.
 */
private fun Paper.guideLineList(
    canvas: LbxCanvas,
): List<GuideLine> = Rect()
    .apply { printRect.roundOut(this) }
    .apply { canvas.lPtoDPRect(this) }
    .let { RectF(it) }
    .let { listOf(
        GuideLine.VerticalLeft(it),
        GuideLine.VerticalRight(it),
        GuideLine.VerticalCenter(it),
        GuideLine.HorizontalTop(it),
        GuideLine.HorizontalBottom(it),
        GuideLine.HorizontalCenter(it),
    ) }

/**
 * Example: RectF(0, 0, 10, 20) gives start (0, 0), center (5, 10), end (10, 20).
 */
internal fun RectF.getGuidePoints(): GuideLinePoint =
    GuideLinePoint(
        start = PointF(left, top),
        center = PointF(left + width() * 0.5f, top + height() * 0.5f),
        end = PointF(right, bottom)
        )
