package com.obvovan.ptouch.lbxwrapper

import android.graphics.Point
import org.json.JSONException

internal interface ObjectAutoLayoutGroupUtility {
    /**
     * Only groups made entirely of Text objects qualify; an empty group also counts as layoutable.
     */
    val Group.isLayoutable: Boolean
        get() = objects.all { lbxObject -> lbxObject is Text }

    /**
     * Resize font size of autolayout objects to fill all available space.
     *
     * @param textList list of autolayout objects.
     * @param orientation paperOrientation, affecting how size and position will be sampled and applied.
     * @param targetSize size that this layout process should approach to. Generally, this should be
     * the length of the paper.
     * @param targetOrigin origin point where this layout process start to put the text objects. This origin point
     * will be used to calculate the first text object's y position.
     */
    @Throws(JSONException::class)
    fun Group.groupAndLayoutProcess(
        textList: List<Text>,
        orientation: PaperOrientation,
        targetSize: Int,
        targetOrigin: Point
    ) {
        val resizableObject = textList.filter(Text::isResizable)

        val fixedSizeObject = textList.filterNot(Text::isResizable)
        val fixedSize = fixedSizeObject.sumOf { it.objRect.proportionInLabel(orientation) }

        // Space left for resizable objects, e.g. target 100 minus fixed 30 leaves 70.
        var sharedSize = targetSize - fixedSize

        // Without space left for resizable objects, every object shares the target size.
        var sharingTexts = resizableObject
        if (sharedSize <= 0) {
            sharingTexts = textList
            sharedSize = targetSize
        }

        // Stays zero when nothing is resizable; it is then never used as a divisor, since no
        // object is in the list.
        val fontSizeSum = sharingTexts.sumOf { it.fontSize.toDouble() }.toFloat()
        // A copy, so stepping y below leaves the caller's targetOrigin unchanged.
        val dStartPoint = Point(targetOrigin)

        // Shares follow font size with truncation, e.g. 70 split over fonts 10 and 30 gives 17 and
        // 52.
        textList.forEach { lbxObject ->
            val fontSize = if (sharingTexts.contains(lbxObject)) {
                (sharedSize * (lbxObject.fontSize / fontSizeSum)).toInt()
            } else {
                lbxObject.objRect.proportionInLabel(orientation)
            }

            lbxObject.layoutProcess(
                orientation,
                fontSize,
                dStartPoint
            )

            // Objects are stacked along y, each starting where the previous one ends.
            dStartPoint.y += fontSize
        }

        // Every text gets the widest length; with no texts the group's own length is used.
        val maxWidth = textList.map {
            it.objRect.lengthInLabel(orientation)
        }.maxOrNull() ?: objRect.lengthInLabel(orientation)

        // Resize object's width
        textList.forEach {
            val objTargetRect = it.objRect
            objTargetRect.setLengthInLabel(maxWidth, orientation)
            it.objRect = objTargetRect
        }

        group(textList)
    }
}
