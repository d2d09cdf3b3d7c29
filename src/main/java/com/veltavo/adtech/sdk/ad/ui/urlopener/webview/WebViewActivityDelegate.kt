package com.veltavo.adtech.sdk.ad.ui.urlopener.webview

import android.app.Activity
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.veltavo.adtech.sdk.R

/**
 * Shows the page the activity was opened for (the url [WebViewIntent] put in its intent) in a web
 * view inside the activity's content frame, and hands each page title it gets to the caller.
 */
internal class WebViewActivityDelegate(
    private val activity: Activity,
    private val webViewIntent: WebViewIntent = WebViewIntent(),
) {
    fun loadPage(onTitle: (String) -> Unit = {}) {
        val url = webViewIntent.extractUrlFrom(activity) ?: return
        val webView = WebView(activity).apply {
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
            webChromeClient = object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView?, title: String?) {
                    title?.let(onTitle)
                }
            }
        }
        activity.findViewById<ViewGroup>(R.id.adtech_external_page_content)?.addView(webView)
        webView.loadUrl(url)
    }
}
