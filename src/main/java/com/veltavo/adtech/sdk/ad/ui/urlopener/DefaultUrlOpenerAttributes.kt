/*
 * Applies UrlOpenerConfig to a Custom Tabs builder and returns that same builder: title visibility
 * is always set, the share menu item only when enabled, and toolbar and navigation bar colors only
 * when their resources resolve through Context.color.
 */
package com.veltavo.adtech.sdk.ad.ui.urlopener

import android.content.Context
import androidx.browser.customtabs.CustomTabsIntent

@Suppress("SameParameterValue")
internal fun CustomTabsIntent.Builder.attachConfigAttributes(
    context: Context,
    config: UrlOpenerConfig
): CustomTabsIntent.Builder = apply {
    // Propagate attributes from config
    val (showTitle, toolbarColor, navColor) = with(config) {
        Triple(
            first = externalPageShowTitle,
            second = context.color(externalPageToolbarColor),
            third = context.color(externalPageNavigationBarColor)
        )
    }

    setShowTitle(showTitle)

    if (config.externalPageShowShareMenu) {
        addDefaultShareMenuItem()
    }

    toolbarColor?.let {
        setToolbarColor(it)
    }
    navColor?.let {
        setNavigationBarColor(it)
    }
}
