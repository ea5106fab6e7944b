package com.obvovan.ptouch.mobilecablelabeltool2.model

/**
 * SERVER_URL is a bare host with no scheme or path.
 */
object ServerKeys {
    const val API_KEY = "YOUR_API_KEY"
    const val API_PWD = "YOUR_API_PASSWORD"
    const val SERVER_URL = "api.server.example"

    /**
     * The scheme and host an HTTP service is reached at: the system property "server.<service>" (the start
     * and the tests point it at the local server), else the address the code names.
     */
    fun serviceHost(service: String, default: String): String = System.getProperty("server.$service") ?: default
}
