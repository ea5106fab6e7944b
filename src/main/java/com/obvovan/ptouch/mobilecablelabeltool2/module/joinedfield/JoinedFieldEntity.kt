/*
 * Holds one joined-field entry; two entries with equal formats compare equal.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.joinedfield

data class JoinedFieldEntity(val format:String)
