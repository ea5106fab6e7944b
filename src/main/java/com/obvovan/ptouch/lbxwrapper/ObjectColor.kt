/*
 * An object's RGB color, one Int per channel.
 */
package com.obvovan.ptouch.lbxwrapper

data class ObjectColor(val r: Int, val g: Int, val b: Int)
