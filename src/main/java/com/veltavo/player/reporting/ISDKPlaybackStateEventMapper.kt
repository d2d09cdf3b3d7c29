/*
 * Turns playback state events from the player into state-change analytics payloads for the
 * instrumentation schema. Each public mapper picks an action (play, pause, content or stream
 * complete, player exit) and snapshots the relevant event manager through toEventManagerData. It
 * hands both, plus a session id, to one shared builder. That builder fills in content ids,
 * playhead positions, and the selected tracks' language and role, translating the player's track
 * roles into the schema's smaller set. Content completion can come from either the completion
 * event or a progress event, and manager state gates both paths.
 */
package com.veltavo.player.reporting

import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.eventmanager.PlaybackEventsManager
import com.veltavo.player.eventmanager.PlaybackStateEventManager
import com.veltavo.player.eventmanager.PlayerDestroyedEventManager
import com.veltavo.player.eventmanager.getContentPlaylistId
import com.veltavo.player.eventmanager.getEditId
import com.veltavo.player.reporting.model.PlayerDestroyedEventReportData
import com.veltavo.player.tracks.Track
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.statechange.PlaybackStateChangeV1Action
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.statechange.PlaybackStateChangeV1AudioRole
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.statechange.PlaybackStateChangeV1Content
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.statechange.PlaybackStateChangeV1Details
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.statechange.PlaybackStateChangeV1Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.statechange.PlaybackStateChangeV1Playback
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.statechange.PlaybackStateChangeV1Playhead
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.statechange.PlaybackStateChangeV1TextRole
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.statechange.PlaybackStateChangeV1Track

/**
 * Several player audio roles collapse into the schema's PROGRAM role, so ORIGINAL, PROGRAM and
 * AMBIENT_SOUND cannot be told apart in reports. When no track is selected the result is null.
 * Because this when is an expression with no else branch, adding a value to the role enum stops
 * compilation until it is mapped here.
 */
private fun getPlaybackStateChangeAudioRole(audioTrack: Track.AudioTrack?) = when (audioTrack?.role) {
    Track.AudioTrackRole.ORIGINAL,
    Track.AudioTrackRole.PROGRAM,
    Track.AudioTrackRole.AMBIENT_SOUND -> PlaybackStateChangeV1AudioRole.PROGRAM
    Track.AudioTrackRole.DESCRIPTIVE_AUDIO -> PlaybackStateChangeV1AudioRole.DESCRIPTIVE
    null -> null
}
/**
 * Text roles follow the same pattern: SUBTITLE and SUBTITLE_BURNED both report as SUBTITLES,
 * FORCED becomes FORCED_NARRATIVE, and no selected track gives null.
 */
private fun getPlaybackStateChangeTextRole(textTrack: Track.TextTrack?) = when (textTrack?.role) {
    Track.TextTrackRole.SUBTITLE,
    Track.TextTrackRole.SUBTITLE_BURNED -> PlaybackStateChangeV1TextRole.SUBTITLES
    Track.TextTrackRole.FORCED -> PlaybackStateChangeV1TextRole.FORCED_NARRATIVE
    Track.TextTrackRole.CLOSED_CAPTION -> PlaybackStateChangeV1TextRole.CLOSED_CAPTION
    Track.TextTrackRole.SDH -> PlaybackStateChangeV1TextRole.SDH
    null -> null
}

/**
 * Builds every state-change payload in this file. The schema constructors take positional
 * arguments, so swapping contentPos and streamPos, or editId and contentPlaylistId, would still
 * compile but report the wrong values. Each track's language and role are read from the same
 * selected track, so both are null when nothing is selected.
 */
private fun getPlaybackStateChangePayload(
    action: PlaybackStateChangeV1Action,
    eventManagerData: EventManagerData,
    sessionId: String
): EventPayload<*> = PlaybackStateChangeV1Payload(
    PlaybackStateChangeV1Content(
        eventManagerData.editId,
        eventManagerData.contentPlaylistId
    ),
    PlaybackStateChangeV1Playback(
        sessionId
    ),
    PlaybackStateChangeV1Playhead(
        eventManagerData.contentPos,
        eventManagerData.streamPos
    ),
    PlaybackStateChangeV1Details(
        action
    ),
    PlaybackStateChangeV1Track(
        eventManagerData.selectedAudioTrack?.language,
        getPlaybackStateChangeAudioRole(eventManagerData.selectedAudioTrack),
        eventManagerData.selectedTextTrack?.language,
        getPlaybackStateChangeTextRole(eventManagerData.selectedTextTrack)
    )
)

/**
 * Copies the manager's current ids, playhead positions in seconds and selected tracks, so a
 * payload reflects the manager's state at the moment the mapper runs. It is called with
 * PlaybackEventsManager and PlayerDestroyedEventManager receivers alike.
 */
private fun PlaybackStateEventManager.toEventManagerData() = EventManagerData(
    editId = this.getEditId(),
    contentPos = this.playheadContentPositionInSeconds,
    streamPos = this.playheadStreamPositionInSeconds,
    selectedAudioTrack = this.selectedAudioTrack,
    selectedTextTrack = this.selectedTextTrack,
    contentPlaylistId = this.getContentPlaylistId()
)

internal fun PlaybackStateEvent.PlayingEvent.toISDKEventPayload(
    playbackEventsManager: PlaybackEventsManager
): EventPayload<*> {
    return getPlaybackStateChangePayload(
        PlaybackStateChangeV1Action.PLAY,
        playbackEventsManager.toEventManagerData(),
        this.sessionId
    )
}

internal fun PlaybackStateEvent.PlaybackCompleteEvent.toISDKEventPayloadList(
    playbackEventsManager: PlaybackEventsManager
): List<EventPayload<*>> {
    // Holds one or two payloads, and the order is significant: content complete, when present,
    // comes before stream complete.
    val eventPayloadList = mutableListOf<EventPayload<*>>()

    // Content complete is added only when no content complete position has been recorded yet
    if (playbackEventsManager.contentCompletePositionMs == null) {
        eventPayloadList.add(
            getPlaybackStateChangePayload(
                PlaybackStateChangeV1Action.CONTENT_COMPLETE,
                playbackEventsManager.toEventManagerData(),
                this.sessionId
            )
        )
    }

    // Stream complete is added every time, whether or not content complete was already reported.
    // It takes its own fresh snapshot of the manager instead of reusing the one above.
    eventPayloadList.add(
        getPlaybackStateChangePayload(
            PlaybackStateChangeV1Action.STREAM_COMPLETE,
            playbackEventsManager.toEventManagerData(),
            this.sessionId
        )
    )

    return eventPayloadList
}

internal fun PlaybackStateEvent.PausedEvent.toISDKEventPayload(
    playbackEventsManager: PlaybackEventsManager
): EventPayload<*> {
    return getPlaybackStateChangePayload(
        PlaybackStateChangeV1Action.PAUSE,
        playbackEventsManager.toEventManagerData(),
        this.sessionId
    )
}

/**
 * Player exit takes its snapshot from the destroyed-event manager and its session id from the
 * stored report data, not from a live event.
 */
internal fun PlayerDestroyedEventReportData.toISDKEventPayload(destroyedEventManager: PlayerDestroyedEventManager): EventPayload<*> {
    return getPlaybackStateChangePayload(
        PlaybackStateChangeV1Action.PLAYER_EXIT,
        destroyedEventManager.toEventManagerData(),
        this.playbackSessionId
    )
}

internal fun PlaybackProgressEvent.toISDKEventPayload(playbackEventsManager: PlaybackEventsManager): EventPayload<*>? {
    // Content complete is reported from progress only once the manager marks it ready to publish
    if (playbackEventsManager.contentCompleteState == PlaybackEventsManager.ContentCompleteState.READY_TO_PUBLISH) {
        return getPlaybackStateChangePayload(
            PlaybackStateChangeV1Action.CONTENT_COMPLETE,
            playbackEventsManager.toEventManagerData(),
            this.sessionId
        )
    }
    // Null tells the caller there is nothing to send for this progress event.
    return null
}
