/*
 * Opens a URL from an activity in a Custom Tab styled by UrlOpenerConfig, with a WebView as
 * fallback. open takes a builder from the factory, applies the config, builds the intent, sets the
 * URL as its data and starts it. If the only activity resolving that intent belongs to one of two
 * TV stub packages, open also sends the URL to WebViewStarter. An ActivityNotFoundException sends
 * the URL straight to the WebView and still reports Success, while any other exception becomes an
 * Error response.
 */
package com.veltavo.adtech.sdk.ad.ui.urlopener

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import com.veltavo.adtech.sdk.ad.ui.urlopener.webview.WebViewStarter

private const val NO_FLAGS = 0
private const val GOOGLE_STUB_PACKAGE = "com.google.android.tv.frameworkpackagestubs"
private const val FIRE_TV_STUB_PACKAGE = "com.amazon.tv.intentsupport"

/**
 * Default implementation of [UrlOpener]: opens URLs in a Custom Tab and falls back to a WebView
 * when no browser is found or only a TV stub package handles the URL.
 */
internal class DefaultUrlOpener(
    private val config: UrlOpenerConfig,
    private val factory: CustomTabsIntentFactory,
    private val webViewStarter: WebViewStarter
) : UrlOpener {

    override fun open(
        url: String,
        fromActivity: Activity
    ): UrlOpeningResponse {
        val intentBuilder = factory.newBuilder()
        intentBuilder.attachConfigAttributes(fromActivity, config)

        val customTabsIntent = intentBuilder.build()
        val intent = customTabsIntent.intent

        return try {
            intent.data = Uri.parse(url)
            fromActivity.startActivity(intent, customTabsIntent.startAnimationBundle)

            // Runs only after startActivity has returned, so on a device where only a stub handles
            // the intent, the WebView is opened in addition to the stub's activity.
            workaroundStubBrowsers(fromActivity, url, intent)

            UrlOpeningResponse.Success
        } catch (notFound: ActivityNotFoundException) {
            webViewStarter.openUrl(fromActivity, url)

            UrlOpeningResponse.Success
        } catch (e: Exception) {
            UrlOpeningResponse.Error(e)
        }
    }

    // When the only handler of the intent is a TV stub package, open the URL in a WebView instead
    private fun workaroundStubBrowsers(activity: Activity, url: String, openIntent: Intent) {
        val resolveInfoList: List<ResolveInfo> =
            activity.packageManager.queryIntentActivities(openIntent, NO_FLAGS)

        // Needs exactly one resolver: with two or more, a real browser is present alongside any
        // stub, and with none, nothing more is done.
        if (hasSingleElement(resolveInfoList)) {
            val resolveInfo = resolveInfoList.first()
            if (isStubBrowser(resolveInfo)) {
                webViewStarter.openUrl(activity, url)
            }
        }
    }

    private fun hasSingleElement(resolveInfoList: List<ResolveInfo>): Boolean {
        return resolveInfoList.size == 1
    }

    private fun isStubBrowser(resolveInfo: ResolveInfo): Boolean {
        // activityInfo can be null, and a null package name matches neither stub package, so that
        // resolver is not treated as a stub.
        val packageName = resolveInfo.activityInfo?.packageName

        return packageName == GOOGLE_STUB_PACKAGE ||
            packageName == FIRE_TV_STUB_PACKAGE
    }

    companion object {
        fun newInstance(
            config: UrlOpenerConfig
        ): DefaultUrlOpener = DefaultUrlOpener(
            config = config,
            factory = CustomTabsIntentFactory(),
            webViewStarter = WebViewStarter.newInstance(config)
        )
    }
}
