/*
 * Registers an in-memory JCA key store under the provider name AndroidKeyStore, so
 * KeyStore.getInstance("AndroidKeyStore") works in JVM tests. install() seeds the shared keys map
 * and adds the provider. Every Spi instance the JCA creates reads and writes that one object-level
 * map, so keys outlive any single KeyStore instance. Only key entries are kept: certificate
 * queries return null or false, and byte-encoded key entries or certificate entries throw.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.loginfluke

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.Security
import java.security.cert.Certificate
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.spec.SecretKeySpec

/**
 * Stands in for the Android keystore, which Robolectric does not have: a JCA provider named "AndroidKeyStore" whose
 * key store keeps secret keys in memory, holding the master key EncryptedSharedPreferences asks for (so the
 * app's EncryptedAppPreferencesUnit runs as on a device, encrypting with an ordinary AES key).
 */
object TestKeyStore {
    /**
     * Lives on the object rather than on Spi, because the JCA builds Spi by class name and can
     * pass it no state; a ConcurrentHashMap keeps reads and writes from any thread on one map.
     */
    private val keys = ConcurrentHashMap<String, Key>()

    fun install() {
        // putIfAbsent leaves any key already under this alias, so calling install() again keeps
        // the first key instead of replacing it.
        keys.putIfAbsent("_androidx_security_master_key_", SecretKeySpec(ByteArray(32) { it.toByte() }, "AES"))
        // Adds the provider at the lowest priority, and only when no provider of that name is
        // registered yet.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStore())
    }

    class AndroidKeyStore : Provider("AndroidKeyStore", "1.0", "in-memory key store for tests") {
        /**
         * Maps the key store type AndroidKeyStore to Spi by class name; the JCA creates Spi
         * reflectively through its no-argument constructor.
         */
        init { put("KeyStore.AndroidKeyStore", Spi::class.java.name) }
    }

    class Spi : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        /**
         * Any stored alias reports the same fixed creation date; unknown aliases get null.
         */
        override fun engineGetCreationDate(alias: String): Date? = if (keys.containsKey(alias)) Date(0) else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) { keys[alias] = key }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        /**
         * Copies the aliases into a list first, so later additions or deletions don't change an
         * enumeration already handed out.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        /**
         * Load and store do nothing because the map already exists in memory, but KeyStore needs
         * load() to succeed before any other call.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }
}
