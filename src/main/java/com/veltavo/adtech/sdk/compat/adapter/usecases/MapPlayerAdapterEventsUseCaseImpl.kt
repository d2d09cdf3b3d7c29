/*
 * Translates player events, seek requests and cast connections into the ad coordinator's
 * PlayerAdapterEvent types. Nearly every mapping stamps the result with the stream position of a
 * Playhead the caller supplies, so how that playhead was built decides the reported position.
 * Mappings either return an event or, where the input carries nothing usable, return null.
 */
package com.veltavo.adtech.sdk.compat.adapter.usecases

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.coordinator.events.LinearAdPlayerOverlayEvent
import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent
import com.veltavo.adtech.core.models.ClosedCaptionSettings
import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.core.models.PlayerError
import com.veltavo.adtech.sdk.compat.AdTechCompatSeekRequest
import com.veltavo.adtech.sdk.compat.adapter.MapPlayerAdapterEventsUseCase
import com.veltavo.adtech.sdk.compat.adapter.Playhead
import com.veltavo.adtech.sdk.compat.services.createVideoMetadata
import com.veltavo.adtech.sdk.compat.services.toCoreDomain
import com.veltavo.adtech.sdk.playerservices.clientStreamType
import com.veltavo.player.common.events.CastSessionStateEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.SelectedAudioTrackChangeEvent
import com.veltavo.player.common.events.SelectedTextTrackChangeEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.tracks.isNullOrForced

/**
 * Holds no fields, so its mappings do not depend on one another or on call order.
 */
internal class MapPlayerAdapterEventsUseCaseImpl : MapPlayerAdapterEventsUseCase {

    override fun createAdClickEvent(
        playhead: Playhead
    ): LinearAdPlayerOverlayEvent.Click {
        return LinearAdPlayerOverlayEvent.Click(
            position = playhead.streamPosition
        )
    }

    /**
     * Every parameter except contentMetadata may be null. A missing streamInfo leaves ssaiProvider
     * and playlistId null, and a missing playable leaves clientStreamType null. streamType still
     * goes through toCoreDomain on a possibly null stream mode.
     */
    override fun createLoadedMetadataAdapterEvent(
        contentMetadata: ContentMetadata,
        playable: Playable?,
        streamInfo: StreamInfo?,
        timeline: PlaybackResponse?
    ): PlayerAdapterEvent.LoadedPlaybackMetadata {
        return PlayerAdapterEvent.LoadedPlaybackMetadata(
            videoMetadata = createVideoMetadata(contentMetadata),
            ssaiProvider = streamInfo?.provider?.toCoreDomain(),
            playbackStartType = contentMetadata.playbackType.toCoreDomain(),
            streamType = streamInfo?.streamMode.toCoreDomain(),
            clientStreamType = playable?.clientStreamType,
            playlistId = streamInfo?.playlistId,
            playbackResponse = timeline
        )
    }

    /**
     * Liveness comes from the initial stream mode of the content metadata, not from the stream as
     * it later plays. toStreamRequestedPlayerAdapterEvent builds its event from the same fields.
     */
    override fun PlaybackStateEvent.PlaybackInfoResolutionStartEvent.toContentMetadataRequestedPlayerAdapterEvent(): PlayerAdapterEvent.ContentMetadataRequested {
        return PlayerAdapterEvent.ContentMetadataRequested(
            isLiveStream = contentMetadata.initialStreamMode.isLiveContent(),
            videoId = contentMetadata.id,
            playbackId = sessionId,
            playbackStartType = contentMetadata.playbackType.toCoreDomain(),
            initialStreamMode = contentMetadata.initialStreamMode.toCoreDomain(),
        )
    }

    /**
     * Type checks run in order and the first match wins. Any PlaybackStateEvent subtype not listed
     * returns null, so callers must handle a missing event.
     */
    override fun PlaybackStateEvent.toPlayerAdapterEvent(
        playhead: Playhead
    ): PlayerAdapterEvent? {
        if (this is PlaybackStateEvent.FirstFrameRenderEvent) {
            // The first rendered frame is reported as a progress event at the playhead. Its media
            // duration is fixed at zero, the same as in the PlaybackProgressEvent mapping.
            return PlayerAdapterEvent.Progress(
                position = playhead.streamPosition,
                mediaDuration = Playback.Duration(0L)
            )
        }
        if (this is PlaybackStateEvent.PlayingEvent) {
            return PlayerAdapterEvent.Play(playhead.streamPosition)
        }
        if (this is PlaybackStateEvent.PausedEvent) {
            return PlayerAdapterEvent.Pause(playhead.streamPosition)
        }
        if (this is PlaybackStateEvent.BufferingStartEvent) {
            return PlayerAdapterEvent.Buffering(playhead.streamPosition)
        }
        if (this is PlaybackStateEvent.BufferingEndEvent) {
            return PlayerAdapterEvent.Buffered(playhead.streamPosition)
        }
        if (this is PlaybackStateEvent.SeekStartEvent) {
            return PlayerAdapterEvent.Seeking(playhead.streamPosition)
        }
        if (this is PlaybackStateEvent.SeekEndEvent) {
            return PlayerAdapterEvent.Seeked(playhead.streamPosition)
        }
        if (this is PlaybackStateEvent.PlaybackCompleteEvent) {
            return PlayerAdapterEvent.StreamComplete(playhead.streamPosition)
        }
        if (this is PlaybackStateEvent.PlaybackSessionEndEvent) {
            return PlayerAdapterEvent.Exit(playhead.streamPosition)
        }
        // Errors are the only branch that builds a richer event, and it carries the player's error
        // code and exception.
        if (this is PlaybackStateEvent.ErrorEvent) {
            return toPlayerAdapterErrorEvent(playhead)
        }
        return null
    }

    override fun PlaybackStateEvent.PlaybackInfoResolutionStartEvent.toStreamRequestedPlayerAdapterEvent(): PlayerAdapterEvent.StreamRequested {
        return PlayerAdapterEvent.StreamRequested(
            isLiveStream = contentMetadata.initialStreamMode.isLiveContent(),
            videoId = contentMetadata.id,
            playbackId = sessionId,
            playbackStartType = contentMetadata.playbackType.toCoreDomain(),
            initialStreamMode = contentMetadata.initialStreamMode.toCoreDomain(),
        )
    }

    override fun PlaybackProgressEvent.toPlayerAdapterEvent(
        playhead: Playhead
    ): PlayerAdapterEvent.Progress {
        // Only the supplied playhead is used; no field of the progress event itself is read.
        return PlayerAdapterEvent.Progress(
            position = playhead.streamPosition,
            mediaDuration = Playback.Duration(0L)
        )
    }

    override fun SelectedAudioTrackChangeEvent.toPlayerAdapterEvent(
        playhead: Playhead
    ): PlayerAdapterEvent.AudioLanguageChanged? {
        // Returns null when there is no selected audio track or the track has no language, so no
        // event is emitted.
        return selectedAudioTrack
            ?.language
            ?.let { language ->
                PlayerAdapterEvent.AudioLanguageChanged(
                    position = playhead.streamPosition,
                    audioLanguage = language
                )
            }
    }

    override fun TimelineUpdatedEvent.toSeekableRangePlayerAdapterEvent(
        playhead: Playhead
    ): PlayerAdapterEvent.SeekableRangeEvent {
        // The position comes from the playhead, while the range bounds come from the timeline's
        // start and end times in milliseconds.
        return PlayerAdapterEvent.SeekableRangeEvent(
            position = playhead.streamPosition,
            startTime = Playback.Position(timeline.startTimeMs.timeMs),
            endTime = Playback.Position(timeline.endTimeMs.timeMs)
        )
    }

    override fun SelectedTextTrackChangeEvent.toPlayerAdapterEvent(
        playhead: Playhead
    ): PlayerAdapterEvent.ClosedCaptionsChanged {
        // Captions count as enabled only when a track is selected and it is not forced.
        return PlayerAdapterEvent.ClosedCaptionsChanged(
            position = playhead.streamPosition,
            settings = ClosedCaptionSettings(
                enabled = !selectedTextTrack.isNullOrForced(),
                languageCode = when {
                    // A forced track such as one in English gives enabled false and an empty
                    // language code. A normal track with a null language also gives an empty code.
                    selectedTextTrack.isNullOrForced() -> ""
                    else -> selectedTextTrack?.language.orEmpty()
                }
            )
        )
    }

    override fun AdTechCompatSeekRequest.toPlayerAdapterEvent(
        playhead: Playhead
    ): PlayerAdapterEvent.SeekRequested {
        // The destination passes through unchanged, and only the initiator is converted to the
        // core type.
        return PlayerAdapterEvent.SeekRequested(
            position = playhead.streamPosition,
            destination = destination,
            initiator = seekInitiator.toCoreDomain()
        )
    }

    override fun CastSessionStateEvent.Connected.toPlayerAdapterEvent(
        playhead: Playhead,
    ): PlayerAdapterEvent.CastConnected {
        return PlayerAdapterEvent.CastConnected(
            position = playhead.streamPosition
        )
    }

    private fun PlaybackStateEvent.ErrorEvent.toPlayerAdapterErrorEvent(playhead: Playhead): PlayerAdapterEvent.PlayerErrored {
        // Every player error is filed under the GENERIC category.
        return PlayerAdapterEvent.PlayerErrored(
            position = playhead.streamPosition,
            playerError = PlayerError(
                category = PlayerError.Category.GENERIC,
                type = "TODO",
                code = errorCode,
                exception = exception
            )
        )
    }

    private fun toSimplePlayerAdapterEvent(
        function: (Playback.Position) -> PlayerAdapterEvent,
        playhead: Playhead
    ): PlayerAdapterEvent {
        return function.invoke(playhead.streamPosition)
    }
}
