/*
 * Starts the web page activity for a URL, using the config given at construction. It picks the TV
 * or the regular activity class per device, then builds the intent through WebViewIntent.
 */
package com.veltavo.adtech.sdk.ad.ui.urlopener.webview

import android.app.Activity
import com.veltavo.adtech.sdk.ad.ui.urlopener.UrlOpenerConfig
import com.veltavo.player.utils.isTelevision

class WebViewStarter(private val config: UrlOpenerConfig, private val webViewIntent: WebViewIntent) {
    fun openUrl(activity: Activity, url: String) {
        activity.startActivity(
            when {
                // TV devices get the toolbar-less activity; all others get WebViewActivity.
                activity.isTelevision() -> {
                    webViewIntent.new(activity, WebViewActivityTv::class.java, url, config)
                }

                else -> {
                    webViewIntent.new(activity, WebViewActivity::class.java, url, config)
                }
            }
        )
    }

    companion object {
        /**
         * Builds a starter with its own new WebViewIntent.
         */
        fun newInstance(config: UrlOpenerConfig) = WebViewStarter(config, WebViewIntent())
    }
}
