/*
 * Exposes a media3 DashManifest through plain getters, so callers can read periods, their start
 * times and event streams, and manifest-level timing values without touching the manifest object.
 * Each call reads straight through to the wrapped manifest.
 */
package com.veltavo.player.manifest

import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.dash.manifest.EventStream
import androidx.media3.exoplayer.dash.manifest.Period

class DashManifestWrapper(private val dashManifest: DashManifest) {
    fun getPeriod(i: Int): Period = dashManifest.getPeriod(i)

    /**
     * Unlike the millisecond getters here, this duration is in microseconds.
     */
    fun getPeriodDurationUs(index: Int): Long = dashManifest.getPeriodDurationUs(index)

    fun getPeriodCount(): Int = dashManifest.periodCount

    fun getPeriodStart(period: Period): Long = period.startMs

    fun getEventStreams(period: Period): List<EventStream> = period.eventStreams

    fun getSuggestedPresentationDelayMs(): Long = dashManifest.suggestedPresentationDelayMs

    fun getAvailabilityStartTime(): Long = dashManifest.availabilityStartTimeMs

    fun getMinimumUpdatePeriodMs(): Long = dashManifest.minUpdatePeriodMs

    fun isManifestTypeDynamic(): Boolean = dashManifest.dynamic
}
