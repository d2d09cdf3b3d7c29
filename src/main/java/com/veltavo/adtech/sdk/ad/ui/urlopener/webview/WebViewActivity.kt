/*
 * Shows a web page inside the app on devices that are not televisions. On creation it reads the
 * UrlOpenerConfig from the launching intent, then sets up and colors the toolbar, then hands page
 * loading to WebViewActivityDelegate. The delegate's title callback updates the toolbar title. The
 * config must be read before the toolbar steps, because both styling and titling consult it; a
 * null config keeps the layout colors and leaves the title hidden.
 */
package com.veltavo.adtech.sdk.ad.ui.urlopener.webview

import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.veltavo.adtech.sdk.R
import com.veltavo.adtech.sdk.ad.ui.urlopener.UrlOpenerConfig
import com.veltavo.adtech.sdk.ad.ui.urlopener.color

internal class WebViewActivity : AppCompatActivity(R.layout.adtech_external_page_webview_activity) {

    private val webViewIntent: WebViewIntent = WebViewIntent()
    /**
     * The delegate is built when the activity is constructed and shares this activity's
     * WebViewIntent helper.
     */
    private val webViewDelegate: WebViewActivityDelegate = WebViewActivityDelegate(this, webViewIntent)
    private val toolbar: Toolbar? by lazy { findViewById<Toolbar>(R.id.adtech_external_page_toolbar) }
    private var config: UrlOpenerConfig? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        config = webViewIntent.extractUrlOpenerConfig(this)
        setupToolbar()
        styleToolbar()
        webViewDelegate.loadPage { title -> setToolbarTitle(title) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The Up arrow closes the page, but the result still comes from the base
            // implementation.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setToolbarTitle(newTitle: String) {
        with(supportActionBar) {
            this?.title = newTitle
            // Title visibility only changes when a config exists; without one it stays off, as set
            // in setupToolbar.
            config?.let { this?.setDisplayShowTitleEnabled(it.externalPageShowTitle) }
        }
    }

    private fun setupToolbar() {
        toolbar?.let(::setSupportActionBar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            // The title stays hidden until the page reports one and the config allows showing it.
            setDisplayShowTitleEnabled(false)
        }
    }

    private fun styleToolbar() {
        // color() gives a nullable value; null leaves the layout's own toolbar background.
        color(config?.externalPageToolbarColor)?.let { toolbar?.setBackgroundColor(it) }
        // The navigation bar color setting is applied to the status bar
        color(config?.externalPageNavigationBarColor)?.let {
            // Clearing the translucent flag and asking to draw system bar backgrounds is what lets
            // statusBarColor take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = it
        }
    }
}
