package tv.milevex.videolib

import android.content.Context

import java.util.Locale

import androidx.appcompat.app.AppCompatDelegate

/**
 * All durations here are milliseconds: 24 seconds.
 */
private const val DEFAULT_LIVE_STREAM_TARGET_OFFSET_MS = 24_000L

private const val DEFAULT_RATINGS_DURATION_TIME_MS = 9000L

private const val DEFAULT_UP_NEXT_DURATION_TIME_MS = 15000L

/**
 * One minute between progress reports.
 */
private const val DEFAULT_PROGRESS_REPORT_INTERVAL_MS = 60_000L

/**
 * Of the three overlay indices, content discovery is largest and up-next smallest.
 */
private const val DEFAULT_CONTENT_DISCOVERY_OVERLAY_Z_ORDER_INDEX = 17

private const val DEFAULT_RATINGS_ADVISORIES_OVERLAY_Z_ORDER_INDEX = 11

private const val DEFAULT_UP_NEXT_VIEW_OVERLAY_Z_ORDER_INDEX = 9

// Uses the first application locale if any is set, else the first locale of the resources' configuration.
fun getActiveLocale(context: Context): Locale {
    val applicationLocales = AppCompatDelegate.getApplicationLocales()
    return when {
        !applicationLocales.isEmpty -> applicationLocales.get(0)!!
        else -> context.resources.configuration.locales.get(0)!!
    }
}
