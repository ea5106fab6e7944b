package com.obvovan.ptouch.lbxwrapper

/** Setting groups of a cable object, one per cable type. The cable keeps them and saves them with the label. */
class CableCableWrapProperties {
    enum class UnitOfMeasure {
        DIAMETER, CIRCUMFERENCE, CAT5_6, CAT6A, COAX, AWG;

        companion object
    }

    /** Wire gauges, thickest first. */
    enum class AWG {
        AWG0, AWG1, AWG2, AWG3, AWG4, AWG6, AWG8, AWG10, AWG12, AWG14, AWG16, AWG18, AWG20, AWG22, AWG24;

        companion object
    }

    @set:JvmName("setIsAutoSize")
    var isAutoSize: Boolean = true
    var autoSize: Boolean
        get() = isAutoSize
        set(value) {
            isAutoSize = value
        }
    var unitOfMeasure = UnitOfMeasure.DIAMETER
    var awg = AWG.AWG3
    var repeatedText = true
    /** Core pixels. */
    var diameter = 0
}

class CableCableFlagProperties {
    enum class Layout {
        HORIZONTAL_SAME_STRING, HORIZONTAL_DIFFERENT_STRING, VERTICAL_SAME_STRING, VERTICAL_DIFFERENT_STRING;

        companion object
    }

    var diameter = 0
    var flagLength = 0
    var layout = Layout.HORIZONTAL_SAME_STRING
}

class CableFleLabelProperties {
    enum class Layout {
        SAME_STRING, DIFFERENT_STRING, HALF_TURN_SAME_STRING, HALF_TURN_DIFFERENT_STRING;

        companion object
    }

    var layout = Layout.SAME_STRING
}

/** Patch panels, and breaker boxes (uiType 1) and terminal blocks (uiType 2) laid out the same way. */
class CablePatchPanelProperties {
    enum class Separator { TIC, DASH, LINE, BOLD, FRAME, NONE }

    var uiType = 0
    var blockLength = 0
    /** Each block's length in tenths: 15 is one and a half. */
    var multipliers: List<Int> = List(4) { 10 }
    var vertical = false
    var separator = Separator.NONE
    var reverse = false
}

class CablePunchDownProperties {
    enum class BlockType { BLANK, PAIR2, PAIR3, PAIR4, PAIR5 }
    enum class SequenceType { NONE, HORIZONTAL, BACKBONE }

    var blockType = BlockType.BLANK
    var sequenceType = SequenceType.NONE
    var startValue = 1
}

class CableFacePlateProperties {
    var blockCount = 4
    var vertical = false
}

/** Self-laminating labels, PVC and heat-shrink tubes: only whether the length follows the text. */
open class CableAutoSizeProperties {
    @set:JvmName("setIsAutoSize")
    var isAutoSize: Boolean = true
    var autoSize: Boolean
        get() = isAutoSize
        set(value) {
            isAutoSize = value
        }
}

class CableSelfLamiProperties : CableAutoSizeProperties()

class CablePvcTubeProperties : CableAutoSizeProperties()

class CableHeatShrinkProperties : CableAutoSizeProperties()
