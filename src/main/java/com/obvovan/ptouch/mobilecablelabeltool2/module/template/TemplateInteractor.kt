/*
 * Checks at most once per application run whether the current region has a banner, and if so
 * downloads the banner page and hands it to the presenter. setup clears the shared
 * needsBannerAvailableCheck flag on BrApplication, then runs both network steps in one IO
 * coroutine. checkBanner queries the urlcheck endpoint, and requestBanner runs only if the body
 * matches the expected marker. requestBanner first posts the bare redirect URL to the main thread
 * and logs a one-time display event. It then downloads that page and posts its body with the URL
 * the connection finally used. The presenter is held weakly, so results are dropped once it is
 * gone.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.template

import com.obvovan.ptouch.mobilecablelabeltool2.model.ServerKeys
import com.obvovan.ptouch.bolap.DisplayBannerEventInfo
import com.obvovan.ptouch.bolap.EventLogger
import com.obvovan.ptouch.mobilecablelabeltool2.extension.BolapEventInfoSendable
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL

/**
 * TemplateContracts/Interaction
 */
class TemplateInteractor: TemplateContracts.Interaction, BolapEventInfoSendable {

    companion object {
        private val BaseUrlString get() = ServerKeys.serviceHost("banner", "https://update.labelvendor.example") + "/Genuine/Redirect"
        private const val CheckBannerConnectTimeout = 20000
        private const val CheckBannerRequestMethod = "GET"
        private const val CheckBannerResultOK = "exist"
    }
    override var presenter: WeakReference<TemplateContracts.InteractionCallback>? = null

    override fun setup() {
        // The flag is cleared before any network work, so a failed or rejected check is not
        // retried on later calls.
        if (!BrApplication.instance.needsBannerAvailableCheck) return
        BrApplication.instance.needsBannerAvailableCheck = false

        // With no stored region name, no request is made at all.
        val country = AppPreferences.AppInfo.currentRegionName ?: return

        CoroutineScope(Dispatchers.IO).launch {
            if (!checkBanner(country)) return@launch
            requestBanner(country)
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    private fun checkBanner(country: String) : Boolean {
        val url = bannerCheckURL(country)

        return try {
            val connection = url.openConnection() as? HttpURLConnection ?: return false
            try {
                connection.connectTimeout = CheckBannerConnectTimeout
                connection.requestMethod = CheckBannerRequestMethod

                // Reading responseCode is what opens the connection; a non-200 status counts as
                // "no banner".
                if (connection.responseCode != HttpURLConnection.HTTP_OK) return false

                val result = readResult(connection.inputStream)

                // The joined body must equal the constant exactly, with no surrounding text.
                result == CheckBannerResultOK
            } finally {
                connection.disconnect()
            }
        } catch (ex: Throwable) {
            // Timeouts, I/O errors and malformed URLs all collapse to false.
            false
        }
    }

    private fun requestBanner(country: String) {
        val url = redirectURL(country) ?: return
        // This update, with null contents, is queued before the download starts; the second update
        // later replaces it.
        CoroutineScope(Dispatchers.Main).launch {
            presenter?.get()?.updateBannerContents(null, url)
            sendBannerOnLogIfNeeded()
        }
        val (result, resultURL) = try {
            val connection = url.openConnection() as? HttpURLConnection
            try {
                if (connection != null && connection.responseCode == HttpURLConnection.HTTP_OK) {
                    // connection.url is read after the body, so it reflects any redirect the
                    // connection followed.
                    readResult(connection.inputStream) to connection.url
                } else null to null
            } finally {
                connection?.disconnect()
            }
        } catch (ex: Throwable) {
            null to null
        }

        CoroutineScope(Dispatchers.Main).launch {
            // A null or empty body is posted with a null URL, e.g. a failed download gives (null,
            // null).
            presenter?.get()?.updateBannerContents(result, if (result.isNullOrEmpty()) null else resultURL)
        }
    }

    private fun redirectURL(country: String) : URL? {
        // A region name of zero or one character yields null, and requestBanner then returns
        // without any update.
        if (country.length <= 1) return null

        return URL("$BaseUrlString/index.aspx?country=$country&app=PLB")
    }

    private fun bannerCheckURL(country: String) : URL {
        return URL("$BaseUrlString/urlcheck.aspx?country=$country&app=PLB&site=GS")
    }

    private fun readResult(inputStream: InputStream) : String {
        // useLines closes the reader, and line breaks are dropped, so "a\nb" becomes "ab".
        return BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8)).useLines {
            val builder = StringBuilder()
            it.forEach { line -> builder.append(line) }
            builder.toString()
        }
    }

    private fun sendBannerOnLogIfNeeded() {
        // The event is stored only while HasSendBannerOnLog is false; setting it afterwards stops
        // repeats.
        if (AppPreferences.AppInfo.HasSendBannerOnLog.value) return

        EventLogger.storeDisplayBannerEvent(AppPreferences.Printer.extractDeviceEventInfo(), DisplayBannerEventInfo(true))

        AppPreferences.AppInfo.HasSendBannerOnLog.value = true
    }
}
