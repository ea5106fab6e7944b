package com.obvovan.ptouch.lbxwrapper

enum class Angle(val angle: Int) {
    ANGLE_0(0),
    ANGLE_90(90),
    ANGLE_180(180),
    ANGLE_270(270);

    companion object {
        /** Any other value is taken modulo 360 to the nearest quarter turn below it. */
        fun getAngleFromValue(value: Int): Angle = entries[(Math.floorMod(value, 360) / 90)]
    }
}
