/*
 * Chooses the digit set Counter counts in: octal, alphanumeric or hexadecimal.
 */
package com.obvovan.ptouch.serialize

enum class SerializeSystemType(val rawValue: String) {
    OctalNumberSystem ("Octal"),
    DecimalSystem ("Alphanumeric"),
    Hexadecimal ("Hex")
}
