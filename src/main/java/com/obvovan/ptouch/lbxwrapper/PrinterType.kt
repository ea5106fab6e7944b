/*
 * Printer families; Paper lays media of PT and VC printers landscape.
 */
package com.obvovan.ptouch.lbxwrapper

enum class PrinterType { QL, PT, PJ, VC, RD, MW }
