package com.veltavo.player.manifest

import androidx.media3.exoplayer.dash.manifest.DashManifest as c_2
import androidx.media3.exoplayer.dash.manifest.EventStream as f_2
import androidx.media3.exoplayer.dash.manifest.Period as g_2

/**
 * Thin pass-through over the DASH manifest. Valid period indices run from 0 until
 * getPeriodCount(), which is the range getDashEventStreams iterates.
 */
class DashManifestWrapper(private val dashManifest: c_2) {
    fun getPeriod(i: Int): g_2 = dashManifest.getPeriod(i)

    fun getPeriodDurationUs(index: Int): Long = dashManifest.getPeriodDurationUs(index)

    fun getPeriodCount(): Int = dashManifest.periodCount

    fun getPeriodStart(period: g_2): Long = period.startMs

    fun getEventStreams(period: g_2): List<f_2> = period.eventStreams

    fun getSuggestedPresentationDelayMs(): Long = dashManifest.suggestedPresentationDelayMs

    fun getAvailabilityStartTime(): Long = dashManifest.availabilityStartTimeMs

    fun getMinimumUpdatePeriodMs(): Long = dashManifest.minUpdatePeriodMs

    fun isManifestTypeDynamic(): Boolean = dashManifest.dynamic
}
