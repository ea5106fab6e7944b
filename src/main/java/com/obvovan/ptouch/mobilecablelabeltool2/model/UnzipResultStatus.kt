/*
 * Outcome of an unzip: success, failure, or too many entries.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

enum class UnzipResultStatus {
    SUCCESS,
    Failed,
    OVER_MAX_COUNT
}
