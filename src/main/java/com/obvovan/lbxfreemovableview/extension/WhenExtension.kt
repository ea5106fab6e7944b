/*
 * Returns its receiver; appending it to a when forces exhaustive branches.
 */
package com.obvovan.lbxfreemovableview.extension

val <T> T.exhaustive: T
    get() = this
