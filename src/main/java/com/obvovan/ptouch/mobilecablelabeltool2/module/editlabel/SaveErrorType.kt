/*
 * Reasons a save can fail, with Unknown for unclassified errors.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel

enum class SaveErrorType {
    OutOfFileCount,
    DuplicateFileName,
    Unknown,
}
