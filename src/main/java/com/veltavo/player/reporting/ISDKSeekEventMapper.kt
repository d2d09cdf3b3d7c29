/*
 * Builds seek payloads for the start and end of a seek from the event plus context held by the
 * PlaybackEventsManager. Both public mappers fill the same shape: content ids, the event's session
 * id as playback id, playhead and track blocks from shared helpers, a seek block with a fixed
 * action, and a chapter looked up from the event's content playhead. They differ only in the
 * action value and in where the trigger comes from: the start event's own initiator versus the
 * manager's current one. The private helpers convert player enums into the seek schema's enums.
 */
package com.veltavo.player.reporting

import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.eventmanager.PlaybackEventsManager
import com.veltavo.player.eventmanager.getContentPlaylistId
import com.veltavo.player.eventmanager.getEditId
import com.veltavo.player.eventmanager.getManifestationId
import com.veltavo.player.tracks.Track
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek.PlaybackSeekV1Action
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek.PlaybackSeekV1AudioRole
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek.PlaybackSeekV1Chapter
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek.PlaybackSeekV1Content
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek.PlaybackSeekV1Details
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek.PlaybackSeekV1Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek.PlaybackSeekV1Playback
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek.PlaybackSeekV1Playhead
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek.PlaybackSeekV1TextRole
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek.PlaybackSeekV1Track
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek.PlaybackSeekV1Trigger

/**
 * Converts a Seek Start [PlaybackStateEvent.SeekStartEvent] event to an ISDK Seek Start event.
 *
 * @param playbackEventsManager for the context needed for the mapping
 * @return a Seek event
 */
fun PlaybackStateEvent.SeekStartEvent.toISDKEventPayload(
    playbackEventsManager: PlaybackEventsManager,
): PlaybackSeekV1Payload {
    // The trigger comes from the initiator on the start event itself. The chapter id is resolved
    // from the event's content playhead in milliseconds, while the chapter playlistId is the
    // manager's playlistId rather than the content playlist id used above.
    return PlaybackSeekV1Payload(
        content = PlaybackSeekV1Content(
            editId = playbackEventsManager.getEditId(),
            playlistId = playbackEventsManager.getContentPlaylistId()
        ),
        playback = PlaybackSeekV1Playback(
            playbackId = sessionId
        ),
        playhead = getPlaybackSeekPlayhead(playbackEventsManager),
        seek = PlaybackSeekV1Details(
            action = PlaybackSeekV1Action.SEEK_START,
            trigger = getSeekTrigger(seekInitiator),
            targetPosition = getIntendedSeekPositionInSeconds(playbackEventsManager),
        ),
        chapter = PlaybackSeekV1Chapter(
            id = playbackEventsManager.getManifestationId(currentPlayheadData.contentPlayheadMs.timeMs),
            playlistId = playbackEventsManager.playlistId
        ),
        track = getPlaybackSeekTrack(playbackEventsManager)
    )
}

/**
 * Converts a Seek Stop [PlaybackStateEvent.SeekEndEvent] event to an ISDK Seek end event.
 *
 * @param playbackEventsManager for the context needed for the mapping
 * @return a Seek event
 */
fun PlaybackStateEvent.SeekEndEvent.toISDKEventPayload(
    playbackEventsManager: PlaybackEventsManager
): PlaybackSeekV1Payload {
    // Unlike the start mapper, this reads the trigger from the manager's seekInitiator, so it
    // reports whatever initiator the manager holds when the end event is mapped. Start and end
    // report the same target position as long as the manager's intended seek position has not
    // changed in between.
    return PlaybackSeekV1Payload(
        content = PlaybackSeekV1Content(
            editId = playbackEventsManager.getEditId(),
            playlistId = playbackEventsManager.getContentPlaylistId()
        ),
        playback = PlaybackSeekV1Playback(
            playbackId = sessionId
        ),
        playhead = getPlaybackSeekPlayhead(playbackEventsManager),
        seek = PlaybackSeekV1Details(
            action = PlaybackSeekV1Action.SEEK_END,
            trigger = getSeekTrigger(playbackEventsManager.seekInitiator),
            targetPosition = getIntendedSeekPositionInSeconds(playbackEventsManager),
        ),
        chapter = PlaybackSeekV1Chapter(
            id = playbackEventsManager.getManifestationId(currentPlayheadData.contentPlayheadMs.timeMs),
            playlistId = playbackEventsManager.playlistId
        ),
        track = getPlaybackSeekTrack(playbackEventsManager)
    )
}

/**
 * Positions are taken from the manager at call time, not from the event, so they reflect the
 * playhead when mapping happens.
 */
private fun getPlaybackSeekPlayhead(playbackEventsManager: PlaybackEventsManager): PlaybackSeekV1Playhead {
    return PlaybackSeekV1Playhead(
        contentPosition = playbackEventsManager.playheadContentPositionInSeconds,
        streamPosition = playbackEventsManager.playheadStreamPositionInSeconds
    )
}

/**
 * Language codes are null when no track is selected. The audio role still defaults to PROGRAM,
 * while the text role stays null.
 */
private fun getPlaybackSeekTrack(playbackEventsManager: PlaybackEventsManager): PlaybackSeekV1Track {
    return PlaybackSeekV1Track(
        audioLanguageCode = playbackEventsManager.selectedAudioTrack?.language,
        audioRole = playbackEventsManager.selectedAudioTrack.getAudioRole(),
        textLanguageCode = playbackEventsManager.selectedTextTrack?.language,
        textRole = playbackEventsManager.selectedTextTrack.getTextRole(),
    )
}

/**
 * Both mappers read the target through this helper, so it is the manager's current intended
 * position in seconds.
 */
private fun getIntendedSeekPositionInSeconds(
    playbackEventsManager: PlaybackEventsManager
) = playbackEventsManager.intendedSeekPositionInSeconds

/**
 * Only user-started seeks report USER. APP, PLAYER and PLUGIN initiators all collapse to APP, so a
 * plugin-driven seek shows as APP. With no else branch, a new initiator must be mapped here before
 * this compiles.
 */
private fun getSeekTrigger(
    seekInitiator: SeekInitiator
) = when (seekInitiator) {
    SeekInitiator.USER -> PlaybackSeekV1Trigger.USER
    SeekInitiator.APP, SeekInitiator.PLAYER, SeekInitiator.PLUGIN -> PlaybackSeekV1Trigger.APP
}

/**
 * Same text mapping as the rendition mapper, but returning the seek schema's type: no track gives
 * null, and burned-in and regular subtitles both become SUBTITLES.
 */
private fun Track.TextTrack?.getTextRole(): PlaybackSeekV1TextRole? {
    return when (this?.role) {
        Track.TextTrackRole.SUBTITLE_BURNED,
        Track.TextTrackRole.SUBTITLE -> PlaybackSeekV1TextRole.SUBTITLES
        Track.TextTrackRole.CLOSED_CAPTION -> PlaybackSeekV1TextRole.CLOSED_CAPTION
        Track.TextTrackRole.SDH -> PlaybackSeekV1TextRole.SDH
        Track.TextTrackRole.FORCED -> PlaybackSeekV1TextRole.FORCED_NARRATIVE
        null -> null
    }
}

/**
 * Never null. A missing track and the original, program and ambient roles all report PROGRAM; only
 * DESCRIPTIVE_AUDIO reports DESCRIPTIVE.
 */
private fun Track.AudioTrack?.getAudioRole(): PlaybackSeekV1AudioRole {
    return when (this?.role) {
        Track.AudioTrackRole.ORIGINAL,
        Track.AudioTrackRole.PROGRAM,
        Track.AudioTrackRole.AMBIENT_SOUND -> PlaybackSeekV1AudioRole.PROGRAM

        Track.AudioTrackRole.DESCRIPTIVE_AUDIO -> PlaybackSeekV1AudioRole.DESCRIPTIVE
        null -> PlaybackSeekV1AudioRole.PROGRAM
    }
}
