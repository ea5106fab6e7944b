/*
 * Outcome of opening a shared file: success or failure.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel

enum class OpenSharedFileStatus {
    Success,
    Failed
}
