/*
 * Translates the player's internal report data into event payloads for the instrumentation schema
 * library. The two public map overloads are the entry points: one handles playback reports and the
 * other handles player-destroyed reports. Each returns an empty list for any other report type.
 * Playback reports are routed by payload type through convertPlaybackEvent to one converter per
 * event, except completion, which has its own list-producing path. Converters take identifiers and
 * playhead values either from the event itself or from the PlaybackEventsManager passed in, so
 * their values depend on the manager's state at the moment map is called.
 */
package com.veltavo.player.reporting

import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.SelectedAudioTrackChangeEvent
import com.veltavo.player.common.events.SelectedTextTrackChangeEvent
import com.veltavo.player.common.events.VideoRendererEvent
import com.veltavo.player.common.models.getContentPlaylistIdOrNull
import com.veltavo.player.common.models.getExtrasOriginalStreamMode
import com.veltavo.player.eventmanager.PlaybackEventsManager
import com.veltavo.player.eventmanager.PlayerDestroyedEventManager
import com.veltavo.player.eventmanager.getContentPlaylistId
import com.veltavo.player.eventmanager.getEditId
import com.veltavo.player.reporting.model.EventReportData
import com.veltavo.player.reporting.model.PlaybackEventReportData
import com.veltavo.player.reporting.model.PlayerDestroyedEventReportData
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.firstframerendered.PlaybackFirstFrameRenderedV1Content
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.firstframerendered.PlaybackFirstFrameRenderedV1Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.firstframerendered.PlaybackFirstFrameRenderedV1Playback
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.firstframerendered.PlaybackFirstFrameRenderedV1Playhead
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.firstframerendered.PlaybackFirstFrameRenderedV1Stream
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.inforesolutionend.PlaybackInfoResolutionEndV1Content
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.inforesolutionend.PlaybackInfoResolutionEndV1Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.inforesolutionend.PlaybackInfoResolutionEndV1Playback
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.inforesolutionstart.PlaybackInfoResolutionStartV1Content
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.inforesolutionstart.PlaybackInfoResolutionStartV1Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.inforesolutionstart.PlaybackInfoResolutionStartV1Playback

/**
 * Completion is expanded by toISDKEventPayloadList into a list of its own, while every other
 * playback event yields at most one payload. listOfNotNull turns an unmapped event, for which
 * convertPlaybackEvent returns null, into an empty list. Non-playback report data also gives an
 * empty list.
 */
fun EventReportData.map(playbackEventsManager: PlaybackEventsManager): List<EventPayload<*>> = when (this) {
    is PlaybackEventReportData -> when (payload) {
        is PlaybackStateEvent.PlaybackCompleteEvent -> payload.toISDKEventPayloadList(playbackEventsManager)
        else -> listOfNotNull(convertPlaybackEvent(playbackEventsManager))
    }
    else -> emptyList()
}

/**
 * Follows the same contract as the playback overload. A destroyed-player report gives zero or one
 * payload, zero when its converter returns null. Any other report type gives an empty list without
 * touching the manager.
 */
fun EventReportData.map(eventsManager: PlayerDestroyedEventManager): List<EventPayload<*>> = when (this) {
    is PlayerDestroyedEventReportData -> listOfNotNull(toISDKEventPayload(eventsManager))
    else -> emptyList()
}

/**
 * Dispatches on the runtime type of payload, and Kotlin takes the first matching branch, so if
 * event classes ever share a supertype, an earlier branch shadows a later one. Most converters
 * read context from the manager, but the info-resolution start converter needs none, and the
 * initiated converter also gets this report's downloadId. Any payload type not listed returns null
 * and is dropped by map.
 */
@Suppress("LongMethod", "CyclomaticComplexMethod")
private fun PlaybackEventReportData.convertPlaybackEvent(
    playbackEventsManager: PlaybackEventsManager,
): EventPayload<*>? = when (payload) {
    is PlaybackStateEvent.PlaybackInfoResolutionStartEvent -> payload.toISDKEventPayload()
    is PlaybackStateEvent.PlaybackInfoResolutionEndEvent -> payload.toISDKEventPayload(playbackEventsManager)
    is PlaybackStateEvent.FirstFrameRenderEvent -> payload.toISDKEventPayload(playbackEventsManager)
    is PlaybackStateEvent.BufferingStartEvent -> payload.toISDKEventPayload(playbackEventsManager)
    is PlaybackStateEvent.BufferingEndEvent -> payload.toISDKEventPayload(playbackEventsManager)
    is PlaybackStateEvent.PlaybackInitiatedEvent -> payload.toISDKEventPayload(downloadId, playbackEventsManager)
    is SelectedTextTrackChangeEvent -> payload.toISDKEventPayload(playbackEventsManager)
    is SelectedAudioTrackChangeEvent -> payload.toISDKEventPayload(playbackEventsManager)
    is PlaybackStateEvent.RecoverySuccessfulEvent -> payload.toISDKEventPayload(playbackEventsManager)
    is PlaybackStateEvent.RecoverableErrorEvent -> payload.toISDKEventPayload(playbackEventsManager)
    is PlaybackStateEvent.ErrorEvent -> payload.toISDKEventPayload(playbackEventsManager)
    is PlaybackStateEvent.PlayingEvent -> payload.toISDKEventPayload(playbackEventsManager)
    is PlaybackStateEvent.PausedEvent -> payload.toISDKEventPayload(playbackEventsManager)
    is PlaybackProgressEvent -> payload.toISDKEventPayload(playbackEventsManager)
    is PlaybackStateEvent.SeekStartEvent -> payload.toISDKEventPayload(playbackEventsManager)
    is PlaybackStateEvent.SeekEndEvent -> payload.toISDKEventPayload(playbackEventsManager)
    is VideoRendererEvent.VideoRenditionChangeEvent -> payload.toISDKEventPayload(playbackEventsManager)
    else -> null
}

/**
 * Built only from the event, with no manager state. editId is the content metadata id, and
 * playlistId may be null when the metadata carries none. sessionId becomes the playbackId, as in
 * the other converters here.
 */
private fun PlaybackStateEvent.PlaybackInfoResolutionStartEvent.toISDKEventPayload(): EventPayload<*> =
    PlaybackInfoResolutionStartV1Payload(
        PlaybackInfoResolutionStartV1Content(
            editId = contentMetadata.id,
            playlistId = contentMetadata.getContentPlaylistIdOrNull(),
        ),
        playback = PlaybackInfoResolutionStartV1Playback(playbackId = sessionId),
    )

/**
 * editId falls back to an empty string when playable?.contentId is null, so the field is never
 * null. The playlist id comes from the manager rather than the event metadata, unlike the start
 * converter.
 */
private fun PlaybackStateEvent.PlaybackInfoResolutionEndEvent.toISDKEventPayload(
    playbackEventsManager: PlaybackEventsManager,
): EventPayload<*> =
    PlaybackInfoResolutionEndV1Payload(
        PlaybackInfoResolutionEndV1Content(
            editId = playable?.contentId ?: "",
            playlistId = playbackEventsManager.getContentPlaylistId(),
        ),
        playback = PlaybackInfoResolutionEndV1Playback(playbackId = sessionId),
    )

/**
 * Every field except playbackId is read from the manager at call time, so positions reflect the
 * playhead when mapping runs, not necessarily when the frame was drawn. Stream type becomes an
 * empty string when the manager has no playable or its extras carry no original stream mode.
 */
private fun PlaybackStateEvent.FirstFrameRenderEvent.toISDKEventPayload(
    playbackEventsManager: PlaybackEventsManager,
): EventPayload<*> =
    PlaybackFirstFrameRenderedV1Payload(
        PlaybackFirstFrameRenderedV1Content(
            editId = playbackEventsManager.getEditId(),
            playlistId = playbackEventsManager.getContentPlaylistId(),
        ),
        PlaybackFirstFrameRenderedV1Playback(playbackId = sessionId),
        PlaybackFirstFrameRenderedV1Playhead(
            contentPosition = playbackEventsManager.playheadContentPositionInSeconds,
            streamPosition = playbackEventsManager.playheadStreamPositionInSeconds,
        ),
        PlaybackFirstFrameRenderedV1Stream(
            type = playbackEventsManager.playable?.getExtrasOriginalStreamMode()
                ?: "",
        ),
    )
