package com.veltavo.adtech.sdk.ad.ui

import android.content.res.Resources
import android.util.DisplayMetrics

/** The system's display metrics, read on each access. */
class ScreenMetricsProviderImpl : ScreenMetricsProvider {
    override val displayMetrics: DisplayMetrics
        get() = Resources.getSystem().displayMetrics
}
