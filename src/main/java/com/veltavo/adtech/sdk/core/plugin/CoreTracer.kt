/*
 * Defines the telemetry contract for playback: createTracerForPlayback returns a PlaybackTracer
 * bound to one playback's ids, manifest type and starting stream and content positions. That
 * tracer then receives active-range, timeline, session, resolution-end and first-frame events,
 * plus an endStream call.
 */
package com.veltavo.adtech.sdk.core.plugin

import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamInfo
import com.ralranex.adtech.common.Position

/**
 * This interface is the signature for any class related to sending telemetry.
 */
interface CoreTracer {
    fun createTracerForPlayback(
        playbackId: String,
        contentId: String,
        isManifestDynamic: Boolean,
        streamPosition: Position,
        contentPosition: Position,
    ): PlaybackTracer

    interface PlaybackTracer {
        fun logActiveRangeChanged(rangeChange: ActiveRangeChangeEvent)

        /**
         * The only suspending method here, so callers must invoke it from a coroutine.
         */
        suspend fun logTimelineUpdate(timelineUpdatedEvent: TimelineUpdatedEvent)

        /**
         * The session metadata is nullable, so implementations must accept a call with no session.
         */
        fun logSession(session: AdTechSdk.SessionMetadata?)

        fun logPlaybackResolutionEnded(resolution: PlaybackStateEvent.PlaybackInfoResolutionEndEvent)

        fun logFirstFrameRendered(
            selectedStream: StreamInfo,
            playheadData: PlayheadData,
        )

        fun endStream()
    }
}
