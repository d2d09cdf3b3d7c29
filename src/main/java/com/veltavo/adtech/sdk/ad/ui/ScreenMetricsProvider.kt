package com.veltavo.adtech.sdk.ad.ui

import android.util.DisplayMetrics

/** The screen's size, for placing ad icons by quadrant. */
interface ScreenMetricsProvider {
    val displayMetrics: DisplayMetrics
}
