/*
 * Declares how player-side events, plus seek requests raised inside the SDK, become ad-tech
 * adapter events. Most mappings are extension functions on the source event type that take the
 * caller's Playhead, so an implementation tags each result with a position it is handed instead of
 * looking one up. Only the state-event and audio-track mappings may yield null; the rest always
 * return an event.
 */
package com.veltavo.adtech.sdk.compat.adapter

import com.veltavo.adtech.core.coordinator.events.LinearAdPlayerOverlayEvent
import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent
import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.sdk.compat.AdTechCompatSeekRequest
import com.veltavo.player.common.events.CastSessionStateEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.SelectedAudioTrackChangeEvent
import com.veltavo.player.common.events.SelectedTextTrackChangeEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.StreamInfo

/**
 * Maps discovery-player events (and SDK-local seek requests) to [PlayerAdapterEvent]
 * subtypes. Unmapped events return null. The caller supplies the current [Playhead].
 */
interface MapPlayerAdapterEventsUseCase {
    fun PlaybackStateEvent.toPlayerAdapterEvent(
        playhead: Playhead,
    ): PlayerAdapterEvent?

    fun PlaybackProgressEvent.toPlayerAdapterEvent(
        playhead: Playhead,
    ): PlayerAdapterEvent.Progress

    fun CastSessionStateEvent.Connected.toPlayerAdapterEvent(
        playhead: Playhead,
    ): PlayerAdapterEvent.CastConnected

    /**
     * Nullable, unlike the text-track mapping below, so callers must allow an audio change to
     * produce no event.
     */
    fun SelectedAudioTrackChangeEvent.toPlayerAdapterEvent(
        playhead: Playhead,
    ): PlayerAdapterEvent.AudioLanguageChanged?

    fun SelectedTextTrackChangeEvent.toPlayerAdapterEvent(
        playhead: Playhead,
    ): PlayerAdapterEvent.ClosedCaptionsChanged

    /**
     * Named apart from the other mappings because a timeline update yields a seekable-range event
     * specifically.
     */
    fun TimelineUpdatedEvent.toSeekableRangePlayerAdapterEvent(
        playhead: Playhead,
    ): PlayerAdapterEvent.SeekableRangeEvent

    fun AdTechCompatSeekRequest.toPlayerAdapterEvent(
        playhead: Playhead,
    ): PlayerAdapterEvent.SeekRequested

    /**
     * Takes no Playhead; the same start event can also be mapped into a content-metadata request
     * by the next function.
     */
    fun PlaybackStateEvent.PlaybackInfoResolutionStartEvent.toStreamRequestedPlayerAdapterEvent(): PlayerAdapterEvent.StreamRequested

    fun PlaybackStateEvent.PlaybackInfoResolutionStartEvent.toContentMetadataRequestedPlayerAdapterEvent(): PlayerAdapterEvent.ContentMetadataRequested

    fun createAdClickEvent(
        playhead: Playhead,
    ): LinearAdPlayerOverlayEvent.Click

    /**
     * Only contentMetadata is required; playable, streamInfo and the timeline may each be null.
     */
    fun createLoadedMetadataAdapterEvent(
        contentMetadata: ContentMetadata,
        playable: Playable?,
        streamInfo: StreamInfo?,
        timeline: PlaybackResponse?,
    ): PlayerAdapterEvent.LoadedPlaybackMetadata
}
