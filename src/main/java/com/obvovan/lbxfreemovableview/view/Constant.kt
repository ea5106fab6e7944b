package com.obvovan.lbxfreemovableview.view

import com.obvovan.lbxfreemovableview.R

/**
 * Most values are color resource IDs, not resolved color ints; only inchToMilli and
 * rulerDivisionMaxRatio are plain numbers.
 */
class Constant {
    companion object {
        // guide line label frame color default (transparent)
        const val guideLineLabelFrameColorDefault = android.R.color.transparent
        // inches to millimeter
        const val inchToMilli = 25.4f
        // ruler background color default (transparent)
        const val rulerBackgroundColorDefault = android.R.color.transparent
        // ruler division max ratio(0.0f - 1.0f) (80%)
        const val rulerDivisionMaxRatio = 0.8f
        // selected object frame (rectangle rounded square) color default
        val selectedObjectFrameColorDefault = R.color.selectedObjectFrameAndHandleFillColorDefault
        // ruler label area(corner) color default (white)
        const val rulerLabelAreaColorDefault = android.R.color.white
        // handle(knob at each of four corners of the object) fill color default
        val handleFillColorDefault = R.color.selectedObjectFrameAndHandleFillColorDefault
        // handle(knob at each of four corners of the object) stroke color default (white)
        val handleStrokeColorDefault = android.R.color.white
        // ruler letter color default
        val rulerLetterColorDefault = R.color.rulerLetterColorDefault
        // ruler division color default
        val rulerDivisionColorDefault = R.color.rulerDivisionColorDefault
        // guide line color default
        val guideLineColorDefault = R.color.guideLineColorDefault
        // object(other than selected) frame (rectangle rounded square) color default
        val guideLineObjectFrameColorDefault = R.color.guideLineObjectFrameColorDefault
        // place holder text color default
        val placeHolderColorDefault = R.color.placeHolderColorDefault
    }
}
