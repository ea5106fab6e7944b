/*
 * Three named serial modes with no attached values or behavior.
 */
package com.obvovan.ptouch.serialize

enum class SerializeType {
    Normal,
    Simultaneous,
    Advanced
}
