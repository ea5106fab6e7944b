package com.obvovan.ptouch.mobilecablelabeltool2.model

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkConnection {
    /**
     * True while the default network runs over Wi-Fi, cellular or Ethernet. No default network,
     * or no ConnectivityManager, counts as offline.
     */
    fun isConnectedNetwork(): Boolean {
        val connectivityManager =
            BrApplication.instance.getSystemService(ConnectivityManager::class.java) ?: return false
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }
}
