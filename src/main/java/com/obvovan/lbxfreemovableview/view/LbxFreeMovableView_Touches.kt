/*
 * Turns raw touch events into selection, moving and resizing of the objects in the view's label
 * document, driven by the view's editMode state machine. onTouch scales each event by
 * drawResolutionScale and first offers it to the double-tap detector, then sends down, move and
 * up/cancel to their handlers. touchDownEvent updates the selection and picks a starting mode.
 * touchMoveEvent asks newEditMode whether to change mode, then applies a move immediately or
 * records a snapped resize point. touchEndEvent commits any pending resize, clears guide lines and
 * releases the parent scroll views; listener callbacks report selection changes, edits and the end
 * of each touch.
 */
package com.obvovan.lbxfreemovableview.view

import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.Size
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.HorizontalScrollView
import android.widget.ScrollView

import com.obvovan.lbxfreemovableview.R
import com.obvovan.lbxfreemovableview.extension.exhaustive
import com.obvovan.lbxfreemovableview.view.GuideLine.Companion.detectMovingObjectGuideLine
import com.obvovan.lbxfreemovableview.view.GuideLine.Companion.detectResizingObjectGuideLine
import com.obvovan.lbxfreemovableview.view.GuideLine.Companion.guideRange
import com.obvovan.lbxfreemovableview.view.LbxFreeMovableView.EditMode
import com.obvovan.lbxfreemovableview.view.LbxFreeMovableView.MoveObjectInfo
import com.obvovan.ptouch.lbxwrapper.LbxObject
import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.lbxwrapper.Table
import com.obvovan.ptouch.lbxwrapper.Text

/**
 * Only onDoubleTap is overridden, so the detector reports an event handled only when onDoubleTap
 * returns true, and then onTouch skips the normal down/move/up handling for it.
 */
internal fun LbxFreeMovableView.setupTapGestureDetector() {
    gestureDetector = GestureDetector(
        context,
        object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(event: MotionEvent?): Boolean {
                // In None, StartingEdit, MovingObjects and ResizingObject a double tap returns
                // false and the event goes on to the normal touch handlers.
                val handled =
                    when (editMode) {
                        is EditMode.None,
                        is EditMode.StartingEdit,
                        is EditMode.MovingObjects,
                        is EditMode.ResizingObject,
                        ->
                            false
                        is EditMode.SelectingObjects -> {
                            // Editing by double tap needs exactly one selected object; a
                            // multi-selection or a missing data source leaves the tap unhandled.
                            val selectedObjects = dataSource?.selectedObjectList
                            if (
                                dataSource == null ||
                                selectedObjects == null ||
                                selectedObjects.size != 1
                            ) return false
                            // With exactly one object selected, this yields that object, or null
                            // when it is edit-locked, in which case the tap is not handled.
                            val selectedObject =
                                dataSource?.selectedObjectList?.firstOrNull {
                                    !it.isEditLocked
                                } ?: return false
                            // StartingEdit is entered only when the listener accepts the edit;
                            // touchDownEvent leaves that mode unchanged until touchEndEvent resets
                            // it.
                            if (listener?.onObjectDoubleTapped(selectedObject) == true) {
                                editMode = EditMode.StartingEdit
                            }
                            // The tap counts as handled even when the listener declines, so the
                            // event is still consumed.
                            true
                        }
                        is EditMode.SelectingTableCells -> {
                            // The detector only passes the raw event, so the point is scaled here
                            // the same way onTouch scales it.
                            if (event == null) return false
                            val dragPoint = PointF(
                                event.x * drawResolutionScale,
                                event.y * drawResolutionScale,
                            )
                            val hitObject = hitObjectAt(dragPoint)
                            val selectedObjects = dataSource?.selectedObjectList
                            if (
                                dataSource == null ||
                                selectedObjects == null ||
                                selectedObjects.size != 1 ||
                                hitObject == null
                            ) return false
                            // Only a table hit forwards its cells; each selected cell with an
                            // object that is not edit-locked is reported. A non-table hit still
                            // returns true and consumes the tap.
                            if (hitObject is Table) {
                                val cellObjects = hitObject.selectedCells.mapNotNull {
                                    it.lbxObject
                                }.filter { !it.isEditLocked }
                                cellObjects.forEach {
                                    listener?.onObjectDoubleTapped(it)
                                }
                            }
                            true
                        }
                    }.exhaustive
                return handled
            }
        },
    )
}

/**
 * Replaces the table's cell selection with at most one cell, the one under the point, or with none
 * when cell selection is disabled or no cell is found.
 */
internal fun LbxFreeMovableView.onTouchTable(point: PointF, table: Table) {
    val newSelectedCell = if (enableTableCellSelect) {
        val cellPoint = Point(point.x.toInt(), point.y.toInt())
        dataSource?.canvas?.dpToLPPoint(cellPoint)
        listOfNotNull(table.cellAt(cellPoint))
    } else {
        emptyList()
    }

    // Previously selected cells whose address differs from the new cell are dropped. Tapping the
    // already selected cell A drops nothing, and A is then reported as selected again below.
    val dropSelectedCell = table.selectedCells.filter { selectedCell ->
        newSelectedCell.all { it.address != selectedCell.address }
    }

    dropSelectedCell.mapNotNull { it.lbxObject }.forEach {
        listener?.onObjectDeselected(it)
    }

    // The new selection is stored before the selected callbacks run, so listeners see the updated
    // table state.
    table.selectedCells = newSelectedCell

    table.selectedCells.mapNotNull { it.lbxObject }.forEach {
        listener?.onObjectSelected(it)
    }
}

/**
 * Returns false only for a null event; every other event is consumed, even actions that match no
 * branch below.
 */
internal fun LbxFreeMovableView.onTouch(event: MotionEvent?): Boolean {
    if (event == null) return false

    // Example: with drawResolutionScale 2, a touch at (10, 5) becomes (20, 10), and all later hit
    // tests and moves use these scaled values.
    val dragPoint = PointF(
        event.x * drawResolutionScale,
        event.y * drawResolutionScale,
    )

    // A double tap handled by the detector stops here, so no down/move/up handling or onLbxChanged
    // runs for that event.
    if (gestureDetector?.onTouchEvent(event) == true) return true

    // event.action is compared without masking, so actions such as a second pointer going down
    // match no branch but still reach onLbxChanged.
    when (event.action) {
        MotionEvent.ACTION_DOWN -> touchDownEvent(dragPoint)
        MotionEvent.ACTION_MOVE -> touchMoveEvent(dragPoint)
        MotionEvent.ACTION_UP,
        MotionEvent.ACTION_CANCEL,
        -> touchEndEvent(dragPoint)
    }

    listener?.onLbxChanged()

    return true
}

/**
 * Called first on each touch-down. It changes the selection and then decides the mode from the
 * state left by the previous touch.
 */
private fun LbxFreeMovableView.touchDownEvent(dragPoint: PointF) {
    val hitObject = hitObjectAt(dragPoint)

    // Every selected object other than the hit one (compared by identity) is dropped if the
    // listener allows it, so tapping empty space clears all deselectable objects.
    val deselectedObjectList = dataSource?.selectedObjectList?.let { selectedObjects ->
        selectedObjects.filter { it !== hitObject && canDeselect(it) }
    }.orEmpty()

    // The kept objects come first and the hit object is appended; distinct stops an already
    // selected hit object from appearing twice.
    dataSource?.selectedObjectList = dataSource?.selectedObjectList?.let { selectedObjects ->
        selectedObjects.filter { !deselectedObjectList.contains(it) }
    }.orEmpty().plus(listOfNotNull(hitObject)).distinct()

    deselectedObjectList.forEach { deselectedObject ->
        if (deselectedObject is Table) {
            // A table that loses selection also loses its selected cells, so it starts clean if
            // selected again.
            deselectedObject.selectedCells = emptyList()
        }

        listener?.onObjectDeselected(deselectedObject)
    }

    // Any deselection forces the None branch below, which only re-announces the selection and
    // resets, so the first tap on a new object never starts a resize or cell selection.
    if (deselectedObjectList.isNotEmpty()) {
        editMode = EditMode.None
    }

    when (val mode = editMode) {
        is EditMode.SelectingObjects -> {
            dataSource?.selectedObjectList?.forEach {
                listener?.onObjectSelected(it)
            }
            newEditMode(dragPoint, false)?.let {
                editMode = it
            } ?: resetEditMode()
        }
        is EditMode.None,
        is EditMode.MovingObjects,
        is EditMode.ResizingObject,
        -> {
            dataSource?.selectedObjectList?.forEach {
                listener?.onObjectSelected(it)
            }
            // After this reset, a non-empty selection leaves SelectingObjects, so the next
            // touch-down can pick a handle or table cells.
            resetEditMode()
        }
        is EditMode.StartingEdit -> Unit
        is EditMode.SelectingTableCells -> {
            val selectedObject = dataSource?.selectedObjectList?.firstOrNull()
            // This return also skips the parent-intercept update at the end of this method.
            if (selectedObject !is Table) return
            onTouchTable(dragPoint, selectedObject)
            // Cell selection ends, and the table is deselected without a callback, only when the
            // tap found no cell and the listener allows deselection; otherwise a new cell session
            // starts at this point.
            editMode = if (
                selectedObject.selectedCells.isEmpty() &&
                canDeselect(selectedObject)
            ) {
                dataSource?.selectedObjectList = emptyList()
                EditMode.None
            } else {
                EditMode.SelectingTableCells(dragPoint)
            }
        }
    }.exhaustive

    // Parent scroll views are blocked only while something is selected, so touches on empty space
    // can still scroll.
    requestDisallowParentInterceptTouchEvent(
        dataSource?.selectedObjectList?.isNotEmpty() ?: false,
    )
}

private fun LbxFreeMovableView.touchMoveEvent(dragPoint: PointF) {
    // A null result means no transition, so the current mode is kept.
    editMode = newEditMode(dragPoint, true) ?: editMode

    when (val mode = editMode) {
        is EditMode.None,
        is EditMode.StartingEdit,
        is EditMode.SelectingObjects,
        is EditMode.SelectingTableCells,
        -> Unit
        is EditMode.ResizingObject ->
            resizeObjectProcess(mode.handle, mode.obj, dragPoint, mode.isActive)
        is EditMode.MovingObjects -> {
            moveObjectProcess(
                dragPoint,
                mode.objectInfoList,
                mode.dragStartPoint,
                mode.isActive,
            )
            // Auto-scroll runs only after the move has passed its start threshold.
            if (mode.isActive) {
                scrollOnObjectDragging()
            }
            Unit
        }
    }.exhaustive

    // Redraws on each move so the new positions and guide lines show at once.
    invalidate()
}

private fun LbxFreeMovableView.moveObjectProcess(
    dragPoint: PointF,
    objectInfoList: List<MoveObjectInfo>,
    dragStartPoint: PointF,
    isActive: Boolean,
) {
    // A move that has not passed its threshold leaves the objects in place.
    if (!isActive) return
    val lbx = dataSource?.lbx ?: return
    val objectManager = dataSource?.lbx?.sheet?.objectManager ?: return
    val canvas = dataSource?.canvas ?: return

    // Each object is placed at its recorded start origin plus the total offset, so moves do not
    // build up. Example: start (100, 100), pointer (130, 90), origin (20, 40) gives (50, 30).
    val dragOffset = dragPoint - dragStartPoint
    if (!dragOffset.equals(0f, 0f)) {
        listener?.objectWillMove(objectInfoList.map { it.obj })
    }
    objectInfoList.forEach { (obj, originalPoint) ->
        val movePoint = originalPoint + dragOffset
        objectManager.move(obj, Point(movePoint.x.toInt(), movePoint.y.toInt()), canvas)
    }

    if (enableGuideLine && objectInfoList.size == 1) {
        val obj = objectInfoList[0].obj
        // The snap range is divided by the parent zoom, so at zoom 2 a guideRange of 10 becomes 5.
        guideLineLists = detectMovingObjectGuideLine(obj, lbx, canvas, guideRange / getParentScrollZoomScale())

        // Snap the moved object onto the detected guide lines.
        objectInfoList.forEach { movingObjectInfo ->
            val totalGuideLineOffset = guideLineLists.fold(PointF(0f, 0f)) { acc, guideLine ->
                val objRect = movingObjectInfo.obj.objRect.also { canvas.lPtoDPRect(it) }
                // A guide line that returns no distance adds nothing; the offsets of all lines are
                // summed, so horizontal and vertical snaps combine.
                val guideLineOffset = guideLine.distanceFrom(RectF(objRect)) ?: PointF(0f, 0f)
                acc + guideLineOffset
            }
            // The snap offset is added to the object's current origin, which already includes the
            // drag offset, and is truncated to whole units.
            val objLeftTopPoint = movingObjectInfo.obj.objRect.origin.also { canvas.lPtoDPPoint(it) }
            val movedPoint = objLeftTopPoint + Point(
                totalGuideLineOffset.x.toInt(),
                totalGuideLineOffset.y.toInt(),
            )
            objectManager.move(movingObjectInfo.obj, movedPoint, canvas)
        }
        // Guide lines are refreshed after the snap move so their rectangles match the moved
        // object.
        guideLineLists.forEach { guideLine ->
            guideLine.updateRect(lbx, canvas)
        }
        // Only lines that still touch the object after snapping stay in guideLineLists.
        guideLineLists = guideLineLists.filter { guideLine ->
            val objRect = obj.objRect.also { canvas.lPtoDPRect(it) }
            guideLine.isHitting(RectF(objRect), guideRange / getParentScrollZoomScale())
        }
    } else {
        guideLineLists = emptyList()
    }

    if (objectInfoList.isNotEmpty()) {
        listener?.onLbxChanged()
    }
}

/**
 * Changes only editMode, never the object itself. The snapped point is stored in a new
 * ResizingObject and touchEndEvent commits it with moveHandle.
 */
private fun LbxFreeMovableView.resizeObjectProcess(
    handle: Int,
    obj: LbxObject,
    dragPoint: PointF,
    isActive: Boolean,
) {
    // When inactive or when guide lines are disabled, the mode keeps the raw drag point that
    // newEditMode stored.
    if (isActive && enableGuideLine) {
        var shifted: PointF
        val lbx = dataSource?.lbx ?: return
        val canvas = dataSource?.canvas ?: return
        // Poly objects use the raw point; other types first pass it through shiftProportionalPoint
        // for this handle.
        if (obj.objectType == ObjectType.POLY) {
            shifted = PointF(dragPoint)
        } else {
            val point = obj.shiftProportionalPoint(
                handle,
                Point(dragPoint.x.toInt(), dragPoint.y.toInt()),
                canvas,
            )
            shifted = PointF(point)
        }
        // moveHandleRect gives the rectangle the object would have with the handle at the shifted
        // point, and snapping is measured against that rectangle.
        val resizedRect = PointF(shifted).let { movePoint ->
            val rect = obj.moveHandleRect(
                handle,
                Point(movePoint.x.toInt(), movePoint.y.toInt()),
                canvas,
            )
            RectF(rect)
        }
        guideLineLists = detectResizingObjectGuideLine(
            shifted,
            resizedRect,
            obj,
            lbx,
            canvas,
            guideRange / getParentScrollZoomScale(),
        )
        val totalGuideLineOffset = guideLineLists.fold(PointF(0f, 0f)) { acc, guideLine ->
            val guideLineOffset = guideLine.distanceFrom(resizedRect) ?: PointF(0f, 0f)
            acc + guideLineOffset
        }
        // The stored point is the shifted point plus the summed guide-line offsets.
        editMode = EditMode.ResizingObject(obj, handle, PointF(shifted) + totalGuideLineOffset, isActive)
    }
}

/**
 * Returns the next mode, or null for no change. touchMoveEvent keeps the current mode on null,
 * while the touch-down path resets instead.
 */
private fun LbxFreeMovableView.newEditMode(dragPoint: PointF, isDrag: Boolean): EditMode? {
    val selectedObjects = dataSource?.selectedObjectList ?: return null
    val objectManager = dataSource?.lbx?.sheet?.objectManager ?: return null
    val canvas = dataSource?.canvas ?: return null

    val selectedObject = selectedObjects.firstOrNull()

    return when (val mode = editMode) {
        is EditMode.None,
        is EditMode.StartingEdit,
        -> null
        is EditMode.SelectingTableCells -> {
            // becomeDrag needs an actual move, a distance beyond the threshold scaled by
            // drawResolutionScale, and a table with no selected cells.
            val distance = (dragPoint - mode.dragStartPoint).norm()
            val becomeDrag =
                isDrag &&
                    distance > resources.getDimension(
                        R.dimen.moving_object_invalidDistance,
                    ) * drawResolutionScale &&
                    (
                        selectedObject is Table &&
                            selectedObject.selectedCells.isEmpty()
                        )
            // A non-drag result keeps the original start point, so the threshold is compared
            // against the distance since the first touch.
            when {
                becomeDrag -> {
                    val objectInfoList =
                        selectedObjects.filter { !it.isMoveLocked }.map { selectedObject ->
                            val rect = objectManager.getSelectedObjRect(selectedObject, canvas)
                            val originPoint = rect.origin
                            val point = PointF(originPoint)
                            MoveObjectInfo(selectedObject, point)
                        }
                    // The move starts already active because the threshold has been passed, with
                    // the first touch as the anchor.
                    EditMode.MovingObjects(objectInfoList, mode.dragStartPoint, isActive = true)
                }
                else -> EditMode.SelectingTableCells(mode.dragStartPoint)
            }
        }
        is EditMode.MovingObjects -> {
            // Once a move is active, no further change of mode happens until the touch ends.
            if (mode.isActive) return null
            val distance = (dragPoint - mode.dragStartPoint).norm()
            // The threshold here is inclusive (>=), while the cell-selection check above is strict
            // (>).
            val becomeDrag =
                distance >= (
                    (
                        resources.getDimension(
                            R.dimen.moving_object_invalidDistance,
                        )
                        ) * drawResolutionScale
                    )
            // Below the threshold the inactive move stays in place; a handle under the point is
            // checked only when isDrag is false.
            if (becomeDrag) {
                val objectInfoList = mode.objectInfoList
                EditMode.MovingObjects(objectInfoList, mode.dragStartPoint, isActive = true)
            } else {
                handleAt(dragPoint, selectedObjects)?.let {
                    if (!isDrag) EditMode.ResizingObject(it.first, it.second, dragPoint, false) else null
                }
            }
        }
        is EditMode.SelectingObjects -> {
            // Move-locked objects are excluded from both handle hits and moving.
            val selectedObjectList = selectedObjects.filter { !it.isMoveLocked }
            val handle = handleAt(dragPoint, selectedObjectList)
            when {
                // The first move while objects are selected creates an inactive move anchored at
                // this point, which later moves must exceed by the threshold to become active.
                isDrag -> {
                    val objectInfoList =
                        selectedObjectList.map { selectedObject ->
                            val rect = objectManager.getSelectedObjRect(selectedObject, canvas)
                            val originPoint = rect.origin
                            val point = PointF(originPoint)
                            MoveObjectInfo(selectedObject, point)
                        }
                    EditMode.MovingObjects(objectInfoList, dragPoint, isActive = false)
                }
                // The order of precedence is drag, then handle, then a single selected table;
                // otherwise null.
                handle != null -> {
                    EditMode.ResizingObject(handle.first, handle.second, dragPoint, false)
                }
                selectedObject is Table && selectedObjects.size == 1 -> {
                    EditMode.SelectingTableCells(dragPoint)
                }
                else -> null
            }
        }
        is EditMode.ResizingObject -> {
            // The resize becomes active once the pointer is farther than the resize threshold from
            // the handle's position, and then stays active.
            val resizingPoint = mode.obj.handlePoint(mode.handle, canvas)
            val isActive =
                mode.isActive ||
                    PointF(resizingPoint).distance(dragPoint) > resources.getDimension(R.dimen.resizing_object_invalidDistance) *
                    drawResolutionScale
            EditMode.ResizingObject(mode.obj, mode.handle, dragPoint, isActive)
        }
    }.exhaustive
}

// Keeps the enclosing scroll views from taking over touches while objects are selected.
private fun LbxFreeMovableView.requestDisallowParentInterceptTouchEvent(disallowIntercept: Boolean) {
    (parent?.parent as? ScrollView)?.requestDisallowInterceptTouchEvent(disallowIntercept)
    (parent?.parent?.parent as? HorizontalScrollView)?.requestDisallowInterceptTouchEvent(
        disallowIntercept,
    )
    (parent?.parent?.parent as? HorizontalZoomableScrollView)?.let {
        // Quick scale is turned off while the parent is told not to intercept, and turned back on
        // when the block is lifted.
        it.isQuickScaleEnabled = !disallowIntercept
    }
}

private fun LbxFreeMovableView.resetEditMode() {
    // A null data source or an empty selection both give None.
    editMode = when (dataSource?.selectedObjectList?.isNotEmpty()) {
        true -> EditMode.SelectingObjects
        else -> EditMode.None
    }
}

/**
 * Without an object manager or canvas, this returns at once and skips the reset, the guide-line
 * clearing, the parent release and touchDidEnd.
 */
private fun LbxFreeMovableView.touchEndEvent(dragPoint: PointF) {
    val objectManager = dataSource?.lbx?.sheet?.objectManager ?: return
    val canvas = dataSource?.canvas ?: return

    when (val mode = editMode) {
        is EditMode.ResizingObject -> {
            // An inactive resize, such as a tap on a handle, commits nothing and only resets the
            // mode.
            if (mode.isActive) {
                listener?.objectWillResize(mode.obj)
                // Applies the point stored by the last move, which includes any guide-line snap.
                objectManager.moveHandle(
                    mode.obj,
                    canvas,
                    mode.handle,
                    Point(mode.dragPoint.x.toInt(), mode.dragPoint.y.toInt()),
                )
                listener?.onLbxChanged()
            }
            resetEditMode()
        }
        is EditMode.None,
        is EditMode.SelectingObjects,
        is EditMode.StartingEdit,
        is EditMode.MovingObjects,
        -> resetEditMode()
        is EditMode.SelectingTableCells -> {
            (dataSource?.selectedObjectList?.firstOrNull() as? Table)?.let { selectedObject ->
                if (selectedObject.selectedCells.isEmpty()) {
                    // A release with no cell selected tries the cell under the release point; the
                    // mode stays SelectingTableCells unless that also finds none. If cells were
                    // already selected, the mode is kept.
                    onTouchTable(dragPoint, selectedObject)
                    if (selectedObject.selectedCells.isEmpty()) {
                        resetEditMode()
                    }
                }
            }
        }
    }.exhaustive

    // Guide lines are shown only during a drag.
    guideLineLists = emptyList()

    invalidate()

    // Always lifts the scroll block, whatever the selection is.
    requestDisallowParentInterceptTouchEvent(false)

    listener?.touchDidEnd()
}

// Prefers a handle of a selected object, then the first selectable object under the point,
// then a handle of any selectable object.
private fun LbxFreeMovableView.hitObjectAt(dragPoint: PointF): LbxObject? {
    val canvas = dataSource?.canvas ?: return null
    val objectManager = dataSource?.lbx?.sheet?.objectManager ?: return null

    val selectedObjects = dataSource?.selectedObjectList ?: emptyList()
    return handleAt(dragPoint, selectedObjects)?.first
        ?: objectManager.getObjectListAt(
            Point(dragPoint.x.toInt(), dragPoint.y.toInt()),
            canvas,
            false,
        ).firstOrNull {
            // Without a listener, every object counts as selectable.
            canSelect(it)
        } ?: handleAt(dragPoint, objectManager.objectList.filter { canSelect(it) })?.first
}

/**
 * Objects are checked in list order, and the first valid handle wins.
 */
private fun LbxFreeMovableView.handleAt(dragPoint: PointF, objectList: List<LbxObject>): Pair<LbxObject, Int>? {
    val canvas = dataSource?.canvas ?: return null

    // The handle tap size is passed through dPtoLPRect before its width and height are used as the
    // hit size.
    var hsize = Rect(0, 0, getHandleTapSize().toInt(), getHandleTapSize().toInt())
    canvas.dPtoLPRect(hsize)

    objectList.forEach { obj ->
        val handle =
            obj.handleAt(
                Point(dragPoint.x.toInt(), dragPoint.y.toInt()),
                canvas,
                Size(hsize.width(), hsize.height()),
            )
        // A result of 0 counts as no handle, and a Text object's rubber-band handle is ignored.
        if (handle != 0 && (obj !is Text || handle != Text.RUBBER_BAND_HANDLE_NUMBER)) {
            return Pair(obj, handle)
        }
    }

    return null
}

private fun LbxFreeMovableView.canSelect(obj: LbxObject): Boolean {
    // Without a listener, selection is allowed.
    return listener?.shouldSelectObject(obj) ?: true
}

private fun LbxFreeMovableView.canDeselect(obj: LbxObject): Boolean {
    // Without a listener, deselection is allowed.
    return listener?.shouldDeselectObject(obj) ?: true
}
