package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.help

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentVideoBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension

/**
 * The `to_video` destination of the help screen: shows the help video page named by the
 * "videoUri" argument in the layout's WebView, with the progress bar following the page load.
 */
class VideoFragment : Fragment(), FragmentExtension {

    private var fragmentVideoBinding: FragmentVideoBinding? = null

    // Written by HelpFragmentDirections.toVideo under this key.
    private val videoUri: Uri?
        get() = arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(VIDEO_URI_KEY, Uri::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable(VIDEO_URI_KEY)
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentVideoBinding = FragmentVideoBinding.inflate(inflater, container, false)
        return fragmentVideoBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fragmentVideoBinding?.toolbar?.setNavigationOnClickListener {
            safePopBackStack()
        }

        fragmentVideoBinding?.webView?.apply {
            // Video pages play through their own scripts.
            settings.javaScriptEnabled = true
            // Links stay inside this view instead of opening a browser.
            webViewClient = WebViewClient()
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    fragmentVideoBinding?.progressIndicator?.apply {
                        progress = newProgress
                        isVisible = newProgress < MAX_PROGRESS
                    }
                }
            }
            // Without a Uri the page stays blank.
            videoUri?.let { loadUrl(it.toString()) }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops playback while the screen is hidden.
        fragmentVideoBinding?.webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        fragmentVideoBinding?.webView?.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fragmentVideoBinding?.webView?.destroy()
        fragmentVideoBinding = null
    }

    companion object {
        const val VIDEO_URI_KEY = "videoUri"
        private const val MAX_PROGRESS = 100
    }
}
