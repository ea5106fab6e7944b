package com.obvovan.ptouch.mobilecablelabeltool2.module.selectprinter

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Joins a Wi-Fi Direct printer's access point through the OS (WifiNetworkSpecifier and
 * ConnectivityManager.requestNetwork) and binds the app's process to it, so the printer SDK's
 * sockets reach the printer. unbindWifi undoes both. The request is kept in the companion, because
 * callers make a new instance for each call.
 */
class ConnectApToOS {

    companion object {
        /**
         * How long the OS may take to join the access point before the request counts as failed.
         */
        private const val CONNECT_TIMEOUT_MILLIS = 30000

        /**
         * The callback of the network request in force. The OS keeps the access point joined only
         * while its request is registered.
         */
        @Volatile
        private var currentNetworkCallback: ConnectivityManager.NetworkCallback? = null
    }

    /**
     * Asks the OS to join the access point ssid with a WPA2 password, then binds the process to
     * that network. Suspends until the network is available (true), or until the OS reports it
     * unavailable or the timeout passes (false). Needs API 29 or later; earlier versions give false.
     */
    suspend fun setApToOS(context: Context, ssid: String, password: String): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return false
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java) ?: return false

        // An earlier request is released first, so only one access point is asked for at a time.
        releaseNetworkRequest(connectivityManager)

        val specifier = WifiNetworkSpecifier.Builder()
            .setSsid(ssid)
            .setWpa2Passphrase(password)
            .build()
        // The printer's access point has no internet, so that capability is not required.
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .setNetworkSpecifier(specifier)
            .build()

        return suspendCancellableCoroutine { continuation ->
            val callback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    val isBound = connectivityManager.bindProcessToNetwork(network)
                    if (continuation.isActive) continuation.resume(isBound)
                }

                override fun onUnavailable() {
                    // A refused or timed-out request is over; it needs no unregistering.
                    if (currentNetworkCallback === this) currentNetworkCallback = null
                    if (continuation.isActive) continuation.resume(false)
                }
            }
            currentNetworkCallback = callback
            val isRequested = runCatching {
                connectivityManager.requestNetwork(request, callback, CONNECT_TIMEOUT_MILLIS)
            }.isSuccess
            if (!isRequested) {
                currentNetworkCallback = null
                continuation.resume(false)
                return@suspendCancellableCoroutine
            }
            continuation.invokeOnCancellation {
                releaseNetworkRequest(connectivityManager)
            }
        }
    }

    /**
     * Unbinds the process from the printer's access point and releases the request, so the OS
     * goes back to its default network. Does nothing harmful when nothing is bound.
     */
    fun unbindWifi(context: Context) {
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java) ?: return
        connectivityManager.bindProcessToNetwork(null)
        releaseNetworkRequest(connectivityManager)
    }

    private fun releaseNetworkRequest(connectivityManager: ConnectivityManager) {
        val callback = currentNetworkCallback ?: return
        currentNetworkCallback = null
        // Unregistering a callback the OS has already dropped throws; that case needs nothing.
        runCatching { connectivityManager.unregisterNetworkCallback(callback) }
    }
}
