/*
 * Creates a new, unconfigured CustomTabsIntent.Builder on every newBuilder call.
 */
package com.veltavo.adtech.sdk.ad.ui.urlopener

import androidx.browser.customtabs.CustomTabsIntent

internal class CustomTabsIntentFactory {
    internal fun newBuilder(): CustomTabsIntent.Builder = CustomTabsIntent.Builder()
}
