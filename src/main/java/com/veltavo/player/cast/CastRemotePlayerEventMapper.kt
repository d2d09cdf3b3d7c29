package com.veltavo.player.cast

import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.events.CastPlaybackStateEvent
import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.ManifestSeekableRange
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.vastdata.TimelineData

/**
 * This extension function maps [CastRemotePlayerEvent.CastRemoteSessionStarted] to
 * [CastPlaybackStateEvent.CastSessionStarted].
 */
internal fun CastRemotePlayerEvent.CastRemoteSessionStarted.toCastSessionStarted() =
    CastPlaybackStateEvent.CastSessionStarted(deviceName)

/**
 * This extension function maps [CastRemotePlayerEvent.CastRemotePlaybackSessionStart] to
 * [CastPlaybackStateEvent.CastPlaybackSessionStart].
 */
internal fun CastRemotePlayerEvent.CastRemotePlaybackSessionStart.toCastPlaybackSessionStart() =
    CastPlaybackStateEvent.CastPlaybackSessionStart(deviceName, contentMetadata)

/**
 * This extension function maps [CastRemotePlayerEvent.CastRemoteSessionTerminated] to
 * [CastPlaybackStateEvent.CastSessionTerminated], keeping the last known cast position.
 */
internal fun CastRemotePlayerEvent.CastRemoteSessionTerminated.toCastSessionTerminated() =
    CastPlaybackStateEvent.CastSessionTerminated(lastCastPositionMs = lastCastPositionMs)

/**
 * This extension function maps a [CastRemotePlayerEvent] to PlaybackEvent
 */
internal fun CastRemotePlayerEvent.toPlaybackStateEvent(): PlaybackEvent =
    when (this) {
        is CastRemotePlayerEvent.CastRemoteSessionStarted -> toCastSessionStarted()
        is CastRemotePlayerEvent.CastRemotePlaybackSessionStart -> toCastPlaybackSessionStart()
        is CastRemotePlayerEvent.CastRemoteSessionTerminated -> toCastSessionTerminated()
        is CastRemotePlayerEvent.CastRemotePlaybackCompleted -> toCastPlaybackCompleted()
        is CastRemotePlayerEvent.CastRemotePlayerIdle -> CastPlaybackStateEvent.CastPlayerIdle()
        is CastRemotePlayerEvent.CastRemotePlayerError -> CastPlaybackStateEvent.CastPlayerError()
        is CastRemotePlayerEvent.CastRemoteBufferingEnd -> PlaybackStateEvent.BufferingEndEvent()
        is CastRemotePlayerEvent.CastRemoteBufferingStart -> PlaybackStateEvent.BufferingStartEvent()
        is CastRemotePlayerEvent.CastRemotePlaybackProgress -> toPlaybackProgressEvent()
        is CastRemotePlayerEvent.CastRemotePaused -> PlaybackStateEvent.PausedEvent()
        is CastRemotePlayerEvent.CastRemotePlaying -> PlaybackStateEvent.PlayingEvent()
        is CastRemotePlayerEvent.CastRemotePlaybackDuration -> toTimeLineUpdate()
    }

/**
 * Creates a [CastPlaybackStateEvent.CastPlaybackCompleted] event.
 */
internal fun toCastPlaybackCompleted() =
    CastPlaybackStateEvent.CastPlaybackCompleted()

/**
 * This extension function maps [CastRemotePlayerEvent.CastRemotePlaybackProgress] to [PlaybackProgressEvent]
 */
internal fun CastRemotePlayerEvent.CastRemotePlaybackProgress.toPlaybackProgressEvent() =
    PlaybackProgressEvent(
        PlayheadData(
            pdtData = pdtData,
            streamPlayheadMs = StreamTime(this.streamPlayheadMs),
            contentPlayheadMs = ContentTime(this.contentPlayheadMs)
        )
    )

/**
 * This extension function maps [CastRemotePlayerEvent.CastRemotePlaybackDuration] to [TimelineUpdatedEvent]
 */
internal fun CastRemotePlayerEvent.CastRemotePlaybackDuration.toTimeLineUpdate() =
    TimelineUpdatedEvent(
        timeline = Timeline(
            startTimeMs = StreamTime(0L),
            durationMs = Duration(duration),
            getData = { TimelineData.empty },
        ) {},
        contentDurationMs = duration,
        isTimelineUpdated = true,
        seekableRange = ManifestSeekableRange(
            startTimeMs = StreamTime(0L),
            durationMs = Duration(duration),
        )
    )
