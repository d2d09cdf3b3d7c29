/*
 * Packs a URL and a UrlOpenerConfig into an explicit Intent, and reads them back in the launched
 * activity. Both directions share the two private extra keys below.
 */
package com.veltavo.adtech.sdk.ad.ui.urlopener.webview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.veltavo.adtech.sdk.ad.ui.urlopener.UrlOpenerConfig

private const val URL_TO_LOAD_KEY = "URL_TO_LOAD"
private const val AD_CLICK_PLUGIN_CONFIG = "AD_CLICK_PLUGIN_CONFIG"

class WebViewIntent {
    /**
     * Returns null when the activity has no intent or the extra was never set.
     */
    fun extractUrlFrom(activity: Activity): String? = activity.intent?.getStringExtra(URL_TO_LOAD_KEY)

    fun extractUrlOpenerConfig(activity: Activity): UrlOpenerConfig? =
        activity.intent?.getParcelableExtra(AD_CLICK_PLUGIN_CONFIG)

    fun new(
        sourceActivity: Activity,
        activityToOpen: Class<*>,
        url: String,
        config: UrlOpenerConfig
    ) =
        Intent(sourceActivity, activityToOpen).also { intent ->
            Bundle().apply {
                // Both values go into a fresh Bundle, which putExtras then copies into the intent.
                putString(URL_TO_LOAD_KEY, url)
                putParcelable(AD_CLICK_PLUGIN_CONFIG, config)
            }.also(intent::putExtras)
        }
}
