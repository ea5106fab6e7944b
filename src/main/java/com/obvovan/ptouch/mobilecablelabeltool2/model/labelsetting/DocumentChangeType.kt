/*
 * Tells whether a document edit was completed or cleared.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting

enum class DocumentChangeType {
    Done,
    Cleared
}
