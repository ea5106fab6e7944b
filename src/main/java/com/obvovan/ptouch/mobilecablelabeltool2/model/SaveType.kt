/*
 * Tells whether a save creates a new item or overwrites one.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

enum class SaveType {
    New,
    Override
}
