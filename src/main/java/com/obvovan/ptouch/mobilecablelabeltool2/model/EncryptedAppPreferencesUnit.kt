/*
 * Preference unit whose value lives in one encrypted SharedPreferences file shared by every
 * subclass. Keys are encrypted with AES256-SIV and values with AES256-GCM under a MasterKey from
 * the Android key store. The companion builds the key, the file and a single shared editor on
 * first access, so BrApplication.instance must already be set. The overrides point the parent's
 * editor and preferences at this storage.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import java.io.Serializable

abstract class EncryptedAppPreferencesUnit<Element: Serializable>(
    key: String? = null,
    private val defaultValue: Element) :
    AppPreferencesUnit<Element>(
        key,
        defaultValue)
{
    companion object
    {
        private const val PREF_NAME = "encrypted_prefs"
        private val mainKey: MasterKey = MasterKey.Builder(BrApplication.instance)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
        private val encryptedAppPreferences = EncryptedSharedPreferences.create(
            BrApplication.instance,
            PREF_NAME,
            mainKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)
        private val encryptedAppPreferencesEditor = encryptedAppPreferences.edit()
    }
    override val editor: SharedPreferences.Editor get() {
        return encryptedAppPreferencesEditor
        }
    override val preferences : SharedPreferences get() {
        return encryptedAppPreferences
    }
}
