/*
 * Reads a Uri, a Uri list or a Serializable from an intent's extras, using the typed getters on
 * Android 13 and later and the deprecated untyped getters below that. The Serializable reader sits
 * in the companion object, so it can be reached through the companion without implementing the
 * interface.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.extension

import android.content.Intent
import android.net.Uri
import android.os.Build
import java.io.Serializable

interface IntentExtension {
    fun Intent.getParcelableExtraOfOS(name: String): Uri? {
        return if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.getParcelableExtra(name, Uri::class.java)
        } else {
            @Suppress("DEPRECATION")
            this.getParcelableExtra(name)
        }
    }

    fun Intent.getParcelableArrayListExtraOfOS(name: String): List<Uri>? {
        return if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.getParcelableArrayListExtra(name, Uri::class.java)
        } else {
            // The untyped list is copied into a read-only List and cast to the Uri element type
            // without a check.
            @Suppress("DEPRECATION", "UNCHECKED_CAST")
            this.getParcelableArrayListExtra<Uri?>(name)?.toList() as List<Uri>?
        }
    }
    companion object {
        fun <T : Serializable> Intent.getSerializableExtraOfOS(name: String, clazz: Class<T>): Serializable? =
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.getSerializableExtra(name, clazz)
            } else {
                @Suppress("DEPRECATION")
                this.getSerializableExtra(name)
            }
    }
}
