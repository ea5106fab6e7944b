/*
 * Persists one typed setting in the app's default SharedPreferences by Java-serializing the value
 * and storing it as a Base64 string under a key that defaults to the concrete subclass's class
 * name. Reads fall back to the default when the stored string is missing or cannot be
 * deserialized, and a write that fails to serialize removes the key. Every instance shares one
 * preferences object and one editor held in the companion object. An optional listener forwards
 * changes to this key to a callback along with the freshly read value.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.util.Base64
import androidx.preference.PreferenceManager
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

abstract class AppPreferencesUnit<Element : Serializable?>(
    key: String? = null,
    private val defaultValue: Element
) {
    /**
     * The companion is initialized on first use of the class, so BrApplication.instance must
     * already be assigned, otherwise the lateinit read throws.
     */
    companion object {
        private val sharedPreferences: SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(BrApplication.instance)

        /**
         * Every unit writes through this single editor and calls apply after each put or remove.
         */
        private val sharedPreferencesEditor: SharedPreferences.Editor = sharedPreferences.edit()
    }

    /**
     * Two instances of the same subclass built without an explicit key share one stored value.
     */
    private val key = key ?: this::class.java.name
    /**
     * If the default cannot be serialized this is null, and the getter then skips storage and
     * returns defaultValue.
     */
    private val defaultStr = runCatching { toString(defaultValue) }.getOrNull()
    private var sharedPreferenceChangeListener: OnSharedPreferenceChangeListener? = null

    open val preferences: SharedPreferences
        get() = sharedPreferences

    open val editor: SharedPreferences.Editor
        get() = sharedPreferencesEditor

    var value: Element
        get() = defaultStr?.let { str ->
            val got = preferences.getString(key, str) ?: return@let defaultValue
            // Example: an absent key yields defaultStr, which deserializes to a copy of the
            // default, while a corrupt stored string makes fromString throw and defaultValue is
            // returned.
            val deserialized = runCatching { fromString(got) as Element }
            if (deserialized.isFailure) defaultValue else (deserialized.getOrNull() as Element)
        } ?: defaultValue
        set(value) {
            // A value that fails to serialize removes the key, so later reads return the default.
            runCatching { toString(value) }.getOrNull()
                ?.let {
                    editor.putString(key, it)
                    editor.apply()
                } ?: removeValue()
        }

    /**
     * This is true even when the stored string cannot be deserialized.
     */
    val exists: Boolean get() = preferences.contains(key)

    fun removeValue() {
        editor.remove(key)
        editor.apply()
    }

    fun restoreDefault() {
        // Unlike removeValue, this stores the serialized default, so exists becomes true.
        value = defaultValue
    }

    fun registerOnAppPreferenceChangeListener(didChangeProc: (Element) -> Unit) {
        // Only one listener is kept per unit, so registering again replaces the previous one.
        if (sharedPreferenceChangeListener != null) unregisterOnAppPreferenceChangeListener()
        // SharedPreferences holds listeners weakly, so this field's strong reference keeps the
        // listener alive.
        sharedPreferenceChangeListener = OnSharedPreferenceChangeListener { _, key ->
            if (key != this.key) return@OnSharedPreferenceChangeListener
            // The value is re-read at this point, so a removed key reports the default.
            didChangeProc(value)
        }
        preferences.registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener)
    }

    fun unregisterOnAppPreferenceChangeListener() {
        sharedPreferenceChangeListener?.let {
            preferences.unregisterOnSharedPreferenceChangeListener(it)
            sharedPreferenceChangeListener = null
        }
    }

    // Values are stored as Base64-encoded Java-serialized objects
    private fun fromString(str: String) = ObjectInputStream(
        ByteArrayInputStream(
            Base64.decode(
                str,
                Base64.DEFAULT
            )
        )
    )
        .use { it.readObject() }

    private fun toString(value: Serializable?) =
        ByteArrayOutputStream()
            .also { bo -> ObjectOutputStream(bo).use { it.writeObject(value) } }
            .toByteArray()
            .run { Base64.encodeToString(this, Base64.DEFAULT) }
}
