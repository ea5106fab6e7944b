/*
 * Reads a Serializable from a bundle with the typed getter on Android 13 and later, and with the
 * older untyped getter below that.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.extension

import android.os.Build
import android.os.Bundle
import java.io.Serializable

interface BundleExtension {
    fun <T : Serializable> Bundle.getSerializableOfOS(name: String, clazz: Class<T>): Serializable? =
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.getSerializable(name, clazz)
        } else {
            @Suppress("DEPRECATION")
            this.getSerializable(name)
        }
}
