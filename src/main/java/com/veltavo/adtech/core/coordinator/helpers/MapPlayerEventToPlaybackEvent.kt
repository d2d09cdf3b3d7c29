/*
 * Converts a player adapter event into the matching playback event for the modules. One stream
 * event data stamped at the playhead and one playback data snapshot of fullscreen, caption, audio
 * and video state are built first and shared by every branch. The when then picks the event type
 * and adds fields specific to that type, such as the seek destination, seekable range, volume
 * level or player error, and any type it does not name becomes a progress event.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent
import com.veltavo.adtech.core.coordinator.events.PlayheadEvent
import com.veltavo.adtech.core.models.timeline.TimelineInfo
import com.veltavo.adtech.core.models.toContentPosition
import com.veltavo.adtech.core.modules.events.CoordinatorEventData
import com.veltavo.adtech.core.modules.events.ModuleInputEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.PlaybackEventData
import com.veltavo.adtech.core.modules.events.StreamEventData

/**
 * Never returns null; timelineInfo is read only by the seek request branch, to turn the
 * destination into a content position and to find the timeline context at that point.
 */
internal fun mapPlayerEventToPlaybackEvent(
    playheadEvent: PlayheadEvent,
    streamState: StreamState,
    timelineInfo: TimelineInfo,
    coordinatorEventData: CoordinatorEventData,
): ModuleInputEvent {
    // The trigger time is the current stream position, so the event is tied to the playhead rather
    // than to the position of any timeline entry.
    val streamEventData = StreamEventData(
        time = streamState,
        triggerTime = streamState.streamPosition
    )

    // Captured once from the stream state, so whichever event type is chosen reports the same
    // fullscreen and track values for this call.
    val playbackEventData = PlaybackEventData(
        coordinatorEventData = coordinatorEventData,
        isFullscreen = streamState.isFullScreen,
        ccTrack = streamState.closedCaptions,
        audioTrack = streamState.audioLanguage,
        videoTrack = streamState.videoResolution
    )

    // Most branches also carry the current timeline context, but the volume, fullscreen, captions,
    // audio, quality, obstruction, error and ended events do not. The else branch turns any event
    // not listed into Progress, so an adapter event type added without its own branch here is
    // reported as progress rather than failing.
    return when (playheadEvent) {
        is PlayerAdapterEvent.Seeking -> PlaybackEvent.Seeking(
            data = playbackEventData,
            streamEventData = streamEventData,
            timelineContext = streamState.timelineContext
        )
        is PlayerAdapterEvent.Seeked -> PlaybackEvent.Seeked(
            data = playbackEventData,
            streamEventData = streamEventData,
            timelineContext = streamState.timelineContext
        )
        is PlayerAdapterEvent.Play -> PlaybackEvent.Play(
            data = playbackEventData,
            streamEventData = streamEventData,
            timelineContext = streamState.timelineContext
        )
        is PlayerAdapterEvent.Pause -> PlaybackEvent.Pause(
            data = playbackEventData,
            streamEventData = streamEventData,
            timelineContext = streamState.timelineContext
        )
        is PlayerAdapterEvent.Buffering -> PlaybackEvent.Buffering(
            data = playbackEventData,
            streamEventData = streamEventData,
            timelineContext = streamState.timelineContext
        )
        is PlayerAdapterEvent.Buffered -> PlaybackEvent.Buffered(
            data = playbackEventData,
            streamEventData = streamEventData,
            timelineContext = streamState.timelineContext
        )
        is PlayerAdapterEvent.SeekRequested -> PlaybackEvent.SeekRequest(
            data = playbackEventData,
            streamEventData = streamEventData,
            seekDestination = playheadEvent.destination,
            seekContentDestination = playheadEvent.destination.toContentPosition(timelineInfo.adBreaks),
            seekDestinationTimelineContext = findTimelineContext(playheadEvent.destination, timelineInfo),
            seekInitiator = playheadEvent.initiator,
            timelineContext = streamState.timelineContext
        )
        is PlayerAdapterEvent.SeekableRangeEvent -> PlaybackEvent.SeekableRange(
            data = playbackEventData,
            streamEventData = streamEventData,
            startTime = playheadEvent.startTime,
            endTime = playheadEvent.endTime,
            timelineContext = streamState.timelineContext
        )
        is PlayerAdapterEvent.Exit -> PlaybackEvent.Exit(
            data = playbackEventData,
            streamEventData = streamEventData,
            timelineContext = streamState.timelineContext
        )
        is PlayerAdapterEvent.VolumeChanged -> PlaybackEvent.VolumeChange(
            data = playbackEventData,
            streamEventData = streamEventData,
            level = playheadEvent.level
        )
        is PlayerAdapterEvent.FullScreenChanged ->
            PlaybackEvent.FullScreenChange(playbackEventData, streamEventData)
        is PlayerAdapterEvent.ClosedCaptionsChanged ->
            PlaybackEvent.ClosedCaptionsChange(playbackEventData, streamEventData)
        is PlayerAdapterEvent.AudioLanguageChanged ->
            PlaybackEvent.AudioLanguageChange(playbackEventData, streamEventData)
        is PlayerAdapterEvent.StreamQualityChanged ->
            PlaybackEvent.StreamQualityChange(
                playbackEventData,
                streamEventData,
                playheadEvent.resolution,
                playheadEvent.bitRate
            )
        is PlayerAdapterEvent.AdObstructingChanged -> {
            // The obstructions are passed through from the adapter event unchanged, and no
            // timeline context is attached.
            PlaybackEvent.AdObstructingChange(playbackEventData, streamEventData, playheadEvent.obstructions)
        }
        is PlayerAdapterEvent.PlayerErrored ->
            PlaybackEvent.PlayerErrored(playbackEventData, streamEventData, playheadEvent.position, playheadEvent.playerError)
        is PlayerAdapterEvent.StreamComplete -> PlaybackEvent.Ended(playbackEventData, streamEventData)
        else -> PlaybackEvent.Progress(
            data = playbackEventData,
            streamEventData = streamEventData,
            timelineContext = streamState.timelineContext
        )
    }
}
