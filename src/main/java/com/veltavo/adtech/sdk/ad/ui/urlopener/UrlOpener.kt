package com.veltavo.adtech.sdk.ad.ui.urlopener

import android.app.Activity

/**
 * Component responsible for opening a web URL (ie: a ClickTrough URL) in an external web browser
 * or in a WebView, if none is available.
 */
interface UrlOpener {

    /**
     * Opens the given [url] in a browser or a WebView.
     *
     * @param url the url to open
     * @param fromActivity context to open the browser from
     */
    fun open(
        url: String,
        fromActivity: Activity
    ): UrlOpeningResponse
}
