/*
 * The TV variant has no toolbar or config handling: its delegate gets no intent helper, and
 * loadPage is called without a title callback.
 */
package com.veltavo.adtech.sdk.ad.ui.urlopener.webview

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.veltavo.adtech.sdk.R

class WebViewActivityTv : FragmentActivity(R.layout.adtech_external_page_webview_activity_tv) {
    private val delegate = WebViewActivityDelegate(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        delegate.loadPage()
    }
}
