/*
 * The two connection kinds a printer is selected through.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectprinter

enum class InterfaceType {
    WIFI,
    BLUETOOTH
}
