package com.obvovan.ptouch.lbxwrapper

/** LandScape: the label runs along x; Portrait: along y. */
enum class PaperOrientation(internal val coreValue: Int) {
    Portrait(1),
    LandScape(0);

    companion object {
        internal fun valueOf(coreValue: Int) = if (coreValue == 1) Portrait else LandScape
    }
}
