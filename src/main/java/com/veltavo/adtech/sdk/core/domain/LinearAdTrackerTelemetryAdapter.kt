/*
 * Builds telemetry in three levels: a stream adapter is created for each Stream, and from it a
 * linear-ad adapter for one ActiveRange.LinearAd. That ad adapter records ad-break and
 * individual-ad lifecycle events (start, completion, skip, exit, pause, resume, heartbeat), each
 * stamped with the playhead Position it is given.
 */
package com.veltavo.adtech.sdk.core.domain

import com.ralranex.adtech.common.Position

/**
 * Telemetry adapter for [LinearAdTracker].
 */
interface LinearAdTrackerTelemetryAdapter {
    fun createTelemetryAdapterForStream(stream: Stream): StreamTelemetryAdapter

    interface StreamTelemetryAdapter {
        fun createTelemetryAdapterForLinearAd(linearAdRange: ActiveRange.LinearAd): LinearAdTelemetryAdapter
    }

    interface LinearAdTelemetryAdapter {
        fun logAdBreakStarted(playhead: Position)

        fun logAdBreakCompleted(playhead: Position)

        fun logAdBreakSkipped(playhead: Position)

        fun logAdStarted(playhead: Position)

        fun logAdCompleted(playhead: Position)

        fun logAdExited(playhead: Position)

        fun logAdHeartbeat(playhead: Position)

        fun logAdPaused(playhead: Position)

        fun logAdResumed(playhead: Position)

        fun logAdSkipped(playhead: Position)
    }
}
