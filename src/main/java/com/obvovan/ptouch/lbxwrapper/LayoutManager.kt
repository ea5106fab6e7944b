/*
 * Arranges label objects along the label's length and fits frames around them. Auto layout
 * branches on paper.autoLength: the flexible pass places every non-frame object side by side, then
 * widens frames until they enclose the result; the fixed pass runs the flexible pass first and
 * then stretches or shrinks flexible objects to fill the printable length. changeFontSize drives
 * these passes and rolls the font size back when the result misses the request. All state lives in
 * the objects' rects, paper and objectManager's lists, which the list properties re-read on every
 * access.
 */
package com.obvovan.ptouch.lbxwrapper

import android.graphics.Point
import android.graphics.Rect
import com.obvovan.pns.lbxcore.ILbx
import kotlin.math.abs
import kotlin.math.max

class LayoutManager(
        private val objectManager: ObjectManager,
        private val paper: Paper,
        private val iLbx: ILbx
) : ObjectAutoLayoutRectUtility, ObjectAutoLayoutGroupUtility, ObjectAutoLayoutTextUtility {

    /**
     * A null value is passed as 0 to the multi-text check in changeFontSize, so no minimum is
     * applied.
     */
    var layoutMinimumFontSize: Float? = null

    /**
     * Recomputed on each access; reversed, so placement starts from the last non-frame object in
     * objectManager's list.
     */
    private val layoutableObjectList
        get() = objectManager.objectList.filter { it !is Frame }.reversed()

    private val frameObjectList
        get() = objectManager.objectList.filterIsInstance<Frame>()

    fun layoutObjectsAutomatically(align: AutoLayoutAlign, objectMargin: Float): Boolean {
        return if (paper.autoLength) {
            layoutObjectsFlexibleAutomatically(objectMargin)
        } else {
            layoutObjectsFixedAutomatically(align, objectMargin)
        }
    }

    /**
     * The core engine moves the objects, so each wrapper re-reads its properties afterwards.
     */
    fun layoutAlign(objects: List<LbxObject>, align: ObjectLayoutAlign, alignSheet: Boolean) {
        iLbx.layoutAlign(align.getCoreAlign(), objects.map { it.iPtObj }.toTypedArray(), alignSheet)
        objects.forEach { it.updateProperties() }
    }

    private fun layoutObjectsFlexibleAutomatically(objectMargin: Float): Boolean {
        disableFontSizePriorityLayoutIfNeeded()
        layoutFrameIfNeeded()

        // Each frame keeps its basic aspect ratio at its current height; for example a 100x50
        // basic size on a 200-high rect gives scale 4 and width 400. A zero basic height falls
        // back to standardFrameSize.
        frameObjectList.forEach {
            val basicSize = it.basicSize
            val width = if (basicSize.height == 0) {
                standardFrameSize.width
            } else {
                val scale = it.objRect.height().toFloat() / basicSize.height.toFloat()
                (basicSize.width * scale).toInt()
            }
            var objRect = it.objRect
            objRect.right = it.objRect.left + width
            it.objRect = objRect
        }

        val objectRect = getObjectLayoutableRect()
        // Objects are laid out to at least smallestLayoutSize's height even when the frame leaves
        // less.
        val height = max(objectRect.height(), smallestLayoutSize.height)
        var point = Point(objectRect.left, objectRect.top)
        layoutableObjectList.forEach {
            // A layoutable group is rebuilt from its Text members only; if a new Group cannot be
            // made, the object is skipped and the cursor does not advance.
            if (it is Group && it.isLayoutable) {
                val group = objectManager.newObject(ObjectType.GROUP) as? Group ?: return@forEach
                group.groupAndLayoutProcess(it.ungroup().filterIsInstance<Text>(), paper.orientation, height, point)
                // The next object starts at this right edge plus the margin truncated to Int; y
                // stays at the top of the layoutable rect.
                point = Point(group.objRect.right + objectMargin.toInt(), point.y)
            } else {
                it.layoutProcess(paper.orientation, height, point)
                point = Point(it.objRect.right + objectMargin.toInt(), point.y)
            }
        }
        val objectLayoutedRect = getObjectLayoutedRect()
        // Each pass sets the frame's inside width to the laid-out width plus 5 times the pass
        // count (300, 305, 310 for a 300-wide layout) and re-reads both rects until the objects
        // fit inside.
        if (objectLayoutedRect != null && frameObjectList.isNotEmpty()) {
            var enlargeLength = 0
            do {
                val frameRect = Rect(objectLayoutedRect)
                frameRect.right = frameRect.left + objectLayoutedRect.width() + enlargeLength++ * 5
                layoutFrameIfNeeded(frameRect)
            } while ((getObjectLayoutedRect()?.width()
                            ?: 0) > (getFrameInsideRect()?.width() ?: 0))
            // Once the frame has grown, the objects are re-centred within the now larger inside
            // area.
            adjustLayoutableObjectPosition(AutoLayoutAlign.CENTER, paper.orientation, objectMargin)
        }
        return true
    }

    private fun layoutObjectsFixedAutomatically(align: AutoLayoutAlign, objectMargin: Float): Boolean {
        // Starts from the flexible result, then resets frames to the full printRect so the
        // available length is the whole print area.
        layoutObjectsFlexibleAutomatically(objectMargin)
        layoutFrameIfNeeded()

        val objectLayoutableRect = getObjectLayoutableRect()
        val objectLayoutedRect = getObjectLayoutedRect() ?: return false
        val type = if (objectLayoutableRect.compareObjectRectLength(objectLayoutedRect, paper.orientation)) {
            AutoLayoutFittingType.EXPAND
        } else {
            AutoLayoutFittingType.CONTRACT
        }
        val fixedList = layoutableObjectList.filter { !it.isFlexible(type) }
        val flexibleList = layoutableObjectList.filter { it.isFlexible(type) }
        // Length left for flexible objects: for example 1000 available, fixed objects 300 long and
        // 4 objects with margin 10 give 1000 - 300 - 30 = 670.
        val flexibleLength = objectLayoutableRect.lengthInLabel(paper.orientation) - fixedList.sumLayoutLength(paper.orientation) - objectMargin.toInt() * (layoutableObjectList.size - 1)

        // Fails unless more than 60 per flexible object remains; with 2 flexible objects, 120 or
        // less returns false.
        if (flexibleLength <= flexibleList.size * 60) {
            return false
        }
        val flexibleListTotalLength = flexibleList.sumLayoutLength(paper.orientation)

        when (type) {
            AutoLayoutFittingType.EXPAND -> {
                // Free space is shared equally: 670 left with flexible objects totalling 470 over
                // 2 objects adds 100 to each.
                val expand = if (flexibleList.isNotEmpty()) (flexibleLength - flexibleListTotalLength) / flexibleList.size else 0
                flexibleList.forEach {
                    var objRect = it.objRect
                    objRect.setLengthInLabel(objRect.lengthInLabel(paper.orientation) + expand, paper.orientation)
                    it.objRect = objRect
                }
            }
            AutoLayoutFittingType.CONTRACT -> {
                // Shrinks proportionally: 670 / 900 gives about 0.744, so a 450-long object
                // becomes 335 after truncation.
                val scale = flexibleLength.toFloat() / flexibleListTotalLength.toFloat()
                flexibleList.forEach {
                    var objRect = it.objRect
                    objRect.setLengthInLabel((objRect.lengthInLabel(paper.orientation) * scale).toInt(), paper.orientation)
                    it.objRect = objRect
                }
            }
            else -> {
            }
        }
        adjustLayoutableObjectPosition(align, paper.orientation, objectMargin)
        return true
    }

    /**
     * Repacks objects from the aligned origin keeping each width; only left and right change, so
     * vertical position is untouched.
     */
    private fun adjustLayoutableObjectPosition(align: AutoLayoutAlign, orientation: PaperOrientation, objectMargin: Float) {
        val origin = objectLayoutOrigin(align, orientation, objectMargin)
        layoutableObjectList.forEach {
            val width = it.objRect.width()
            it.objRect = it.objRect.apply {
                left = origin.x
                right = origin.x + width
            }
            origin.x = it.objRect.right + objectMargin.toInt()
        }
    }

    /**
     * Font-size priority is switched off for every text when any frame exists, and for texts
     * inside top-level groups in all cases.
     */
    private fun disableFontSizePriorityLayoutIfNeeded() {
        if (frameObjectList.isNotEmpty()) {
            val textObjectList = objectManager.allObjectList.filterIsInstance<Text>()
            textObjectList.forEach {
                it.enableFontSizePriorityLayout = false
            }
        }
        val groupObjectList = objectManager.objectList.filterIsInstance<Group>()
        groupObjectList.forEach {
            val textObjectList = it.objects.filterIsInstance<Text>()
            textObjectList.forEach {
                it.enableFontSizePriorityLayout = false
            }
        }
    }

    /**
     * Without a rect, frames cover the whole print area; with one, the frame gets it as its inside
     * rect and snaps left, top and bottom to printRect while keeping the right edge set earlier.
     */
    private fun layoutFrameIfNeeded(insideRect: Rect? = null) {
        if (insideRect == null) {
            frameObjectList.forEach {
                it.objRect = paper.printRect.toRect()
            }
        } else {
            frameObjectList.forEach {
                it.insideRect = insideRect
                val rect = Rect(it.objRect)
                rect.left = paper.printRect.left.toInt()
                rect.top = paper.printRect.top.toInt()
                rect.bottom = paper.printRect.bottom.toInt()
                it.objRect = rect
            }
        }
    }

    /**
     * START uses the rect's left edge, CENTER adds half the free width and END all of it; width
     * 1000 with total 600 gives offsets 0, 200 and 400.
     */
    private fun objectLayoutOrigin(align: AutoLayoutAlign, orientation: PaperOrientation, objectMargin: Float): Point {
        val objectLayoutableRect = getObjectLayoutableRect()
        val totalLength = layoutableObjectList.sumLayoutLength(orientation) + objectMargin.toInt() * (layoutableObjectList.size - 1)
        return when (align) {
            AutoLayoutAlign.START -> {
                Point(objectLayoutableRect.left, objectLayoutableRect.top)
            }

            AutoLayoutAlign.CENTER -> {
                Point(objectLayoutableRect.left + (objectLayoutableRect.width() - totalLength) / 2, objectLayoutableRect.top)
            }

            AutoLayoutAlign.END -> {
                Point(objectLayoutableRect.left + (objectLayoutableRect.width() - totalLength), objectLayoutableRect.top)
            }
        }
    }

    private fun List<LbxObject>.sumLayoutLength(orientation: PaperOrientation): Int {
        return fold(0) { result, element ->
            result + element.objRect.lengthInLabel(orientation)
        }
    }

    /**
     * Folds printRect through intersection with each frame's inside rect; an empty result falls
     * back to the whole printRect.
     */
    fun getObjectLayoutableRect(): Rect {
        val frameInsideRectList = frameObjectList.map { it.insideRect }
        return frameInsideRectList.fold(paper.printRect.toRect()) { result, element ->
            result.intersection(element)
        }.let {
            if (it.isEmpty) {
                paper.printRect.toRect()
            } else {
                it
            }
        }
    }

    /**
     * Null when there are no frames.
     */
    private fun getFrameInsideRect(): Rect? {
        val frameInsideRectList = frameObjectList.map { it.insideRect }
        return frameInsideRectList.fold(null) { result: Rect?, element ->
            result?.intersection(element) ?: element
        }
    }

    /**
     * Union of all laid-out object rects, or null when there are no layoutable objects.
     */
    private fun getObjectLayoutedRect(): Rect? {
        val objectRectList = layoutableObjectList.map { it.objRect }
        return objectRectList.fold(null) { result: Rect?, element ->
            result?.apply { union(element) } ?: element
        }
    }

    fun selectedTextGroup(textObject: Text): Group? {
        return objectManager.objectList.filterIsInstance<Group>().find { it.objects.contains(textObject) }
    }

    fun changeFontSize(textObject: Text, size: Float, enableFontSizePriorityLayout: Boolean = true, force: Boolean = false, objectMargin: Float): Boolean {
        // Every text first commits its realFontSize, so undo values reflect what is currently
        // shown.
        objectManager.allObjectList.filterIsInstance<Text>().forEach { it.apply { fontSize = realFontSize } }
        val undoFontSize = textObject.realFontSize
        textObject.enableFontSizePriorityLayout = enableFontSizePriorityLayout
        fitObjectFrameToText(textObject, size)
        val groupIsFitted = adjustMultiTextFontSizeIfNeeded(textObject, layoutMinimumFontSize
                ?: 0f, objectMargin)

        layoutObjectsAutomatically(AutoLayoutAlign.START, objectMargin)
        // The resulting size must land within 0.5 of the request: asking for 12 accepts 11.6 but
        // rejects 11.4.
        val withinError = abs(textObject.realFontSize - size) < 0.5f

        // Forced calls keep the new layout and size even when fitting fell short.
        if (force) {
            return true
        }

        return if (withinError && groupIsFitted) {
            true
        } else {
            // Only the requested text's size is restored; no new layout pass runs here.
            textObject.fontSize = undoFontSize
            false
        }
    }

    /**
     * Lays out with the main text flagged current, then checks the other texts against the
     * minimum: one already below it must not shrink further, and any other must not drop below it.
     * With minimum 8, 10 to 7 fails, 6 to 6 passes and 6 to 5 fails.
     */
    private fun adjustMultiTextFontSizeIfNeeded(mainObject: Text, minimumFontSize: Float, objectMargin: Float): Boolean {
        val allTextObjectList = objectManager.allObjectList.filterIsInstance<Text>()
        val otherTextList = allTextObjectList.filter { it != mainObject }
        val undoFontSize = otherTextList.map { it.realFontSize }
        mainObject.setCurrentFlag()
        if (!layoutObjectsAutomatically(AutoLayoutAlign.START, objectMargin)) {
            mainObject.resetCurrentFlag()
            return false
        }
        mainObject.resetCurrentFlag()
        val fittedFontSizeList = otherTextList.map { it.realFontSize }
        if (undoFontSize.size != fittedFontSizeList.size) {
            return false
        }
        undoFontSize.forEachIndexed { index, undo ->
            val fitted = fittedFontSizeList[index]
            if (undo < minimumFontSize) {
                if (fitted < undo) {
                    return false
                }
            } else {
                if (fitted < minimumFontSize) {
                    return false
                }
            }
        }
        // Only on success are the fitted sizes committed as the texts' font sizes.
        otherTextList.forEach { it.apply { fontSize = realFontSize } }
        return true
    }

}
