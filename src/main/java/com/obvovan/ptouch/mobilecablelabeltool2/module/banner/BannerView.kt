package com.obvovan.ptouch.mobilecablelabeltool2.module.banner

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.ViewBannerBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.StringExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import java.net.URL
import java.util.Locale

/**
 * A custom view for displaying banners
 */
class BannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), StringExtension {
    /**
     * The URL for displaying banner
     */
    var bannerURL: URL? = null
        set(value) {
            // Every assignment redraws the banner, so bannerContents must already hold the HTML
            // before this is set. Changing only bannerContents shows nothing new until bannerURL
            // is assigned again.
            field = value
            updateView()
        }

    /**
     * The string data set HTML for displaying webView
     */
    var bannerContents: String? = null

    /**
     * Set to false to block the user from touching the banner
     */
    var bannerClickable: Boolean = true

    // Create view
    private var viewBannerBinding: ViewBannerBinding? = null

    init {
        viewBannerBinding = ViewBannerBinding.bind(
            View.inflate(
                context,
                R.layout.view_banner,
                this
            )
        )

        // Set client for WebView to open links with an ACTION_VIEW intent
        viewBannerBinding?.bannerWebView?.apply {
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // A request without a URL returns false so the WebView handles it itself.
                    // Every other link opens in an outside app, and the WebView never navigates
                    // away from the banner.
                    val intent = Intent(Intent.ACTION_VIEW, request?.url ?: return false)
                    context.startActivity(intent)
                    return true
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    if (view == null) return
                    // Each finished load starts at the top, so a new banner does not keep the
                    // previous scroll offset.
                    view.scrollTo(0, 0)
                }
            }
        }
    }

    /**
     * When bannerClickable is false, returning true sends every touch to this view, so the WebView
     * never receives taps or scrolls.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Intercept all touch events when bannerClickable is set to false
        return super.onInterceptTouchEvent(ev) || !bannerClickable
    }

    /**
     * Update data for banner
     */
    private fun updateView() {
        // Decide to use progress bar or webView
        // If bannerURL is set and bannerContents is null or empty, show progress bar
        val isShowContents = bannerURL == null || bannerContents.isNullOrEmpty().not()
        // With a URL set and bannerContents null or "", only the progress bar shows. With no URL,
        // the WebView shows even if it has nothing loaded.
        viewBannerBinding?.bannerProgressBar?.isVisible =
            isShowContents.not()
        viewBannerBinding?.bannerWebView?.isVisible =
            isShowContents
        viewBannerBinding?.apply {
            bannerRegionMessageText.apply {
                // The region message shows only while loading and only when the region is chosen
                // automatically.
                isVisible = isShowContents.not() && AppPreferences.AppInfo.isAutoRegion()
                text = Locale.getDefault().displayCountry.currentRegionSuggestionMessage()
            }
        }

        // Set banner content
        bannerContents?.let {
            // The base URL lets relative links and resources in the HTML resolve against
            // bannerURL.
            viewBannerBinding?.bannerWebView?.loadDataWithBaseURL(
                bannerURL?.toURI().toString(),
                it,
                webContentsMimeType,
                webContentsEncoding,
                null
            )

            viewBannerBinding?.bannerWebView?.scrollTo(0, 0)
        }
    }

    companion object {
        const val webContentsMimeType = "text/html"
        const val webContentsEncoding = "utf-8"
    }
}
