/*
 * Shows a WebView for the URL passed in the "web_url" intent extra and hides the progress bar once
 * a page finishes loading. A renderer crash and onDestroy both tear the WebView down through
 * destroyWebView. The webViewDestroyed flag makes that teardown run only once. After a crash, the
 * activity also finishes.
 */
package com.alletec.player.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.base.BaseActivity
import databinding.WebViewBinding

class WebViewActivity : BaseActivity() {

    private lateinit var binding: WebViewBinding
    private var webUrl: String? = null
    private var webViewDestroyed: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebViewBinding.inflate(LayoutInflater.from(activityContext))
        setContentView(binding.root)

        // With no such extra, webUrl stays null and no page is loaded.
        webUrl = intent.getStringExtra("web_url")

        // Color 0 is fully transparent, so the layout behind the page shows through.
        binding.webView.setBackgroundColor(0)
        binding.webView.settings.apply {
            javaScriptEnabled = true
            loadsImagesAutomatically = true
            domStorageEnabled = true
            pluginState = WebSettings.PluginState.ON
            loadWithOverviewMode = true
            useWideViewPort = true
            allowFileAccess = true
            allowContentAccess = true
        }

        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                binding.progressBar.visibility = View.GONE
            }

            override fun onRenderProcessGone(
                view: WebView,
                detail: RenderProcessGoneDetail
            ): Boolean {
                destroyWebView(view)
                if (!isFinishing) {
                    finish()
                }
                // Returning true marks the crash as handled, so the app process is not killed; the
                // dead WebView must not be used again.
                return true
            }
        }

        binding.webView.isVerticalScrollBarEnabled = true
        webUrl?.let { binding.webView.loadUrl(it) }
    }

    override fun onDestroy() {
        // If onCreate stopped before binding was assigned, there is no WebView to tear down.
        if (::binding.isInitialized) {
            destroyWebView(binding.webView)
        }
        super.onDestroy()
    }

    private fun destroyWebView(webView: WebView) {
        if (webViewDestroyed) return
        // The flag is set first; the view is then detached from its parent, so the layout no
        // longer holds it when destroy() runs.
        webViewDestroyed = true
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.destroy()
    }
}
