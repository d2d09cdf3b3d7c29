/*
 * Assembles a playback heartbeat payload from the current state of a HeartbeatManager: content
 * ids, session id, display mode, playhead positions and the selected audio and text tracks.
 * buildISDKHeartbeatPayload is the only public entry. The private helpers each translate one piece
 * of manager state into the schema's enums or values. An absent track turns into null language and
 * role fields rather than a failure.
 */
package com.veltavo.player.reporting

import com.veltavo.player.eventmanager.HeartbeatManager
import com.veltavo.player.eventmanager.getContentPlaylistId
import com.veltavo.player.eventmanager.getEditId
import com.veltavo.player.tracks.Track
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.heartbeat.PlaybackHeartbeatV1AudioRole
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.heartbeat.PlaybackHeartbeatV1Content
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.heartbeat.PlaybackHeartbeatV1DisplayMode
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.heartbeat.PlaybackHeartbeatV1Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.heartbeat.PlaybackHeartbeatV1Playback
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.heartbeat.PlaybackHeartbeatV1Player
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.heartbeat.PlaybackHeartbeatV1Playhead
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.heartbeat.PlaybackHeartbeatV1TextRole
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.heartbeat.PlaybackHeartbeatV1Track

/**
 * Content position switches on stream mode in getContentPosition. Live content reports
 * pdtDataInSeconds, while VOD, or missing metadata or stream mode, reports
 * playheadContentPositionInSeconds. Stream position is always the manager's stream playhead.
 */
fun HeartbeatManager.buildISDKHeartbeatPayload(): EventPayload<*> =
    PlaybackHeartbeatV1Payload(
        PlaybackHeartbeatV1Content(
            editId = getEditId(),
            playlistId = getContentPlaylistId(),
        ),
        playback = PlaybackHeartbeatV1Playback(playbackId = playbackSessionId),
        player = PlaybackHeartbeatV1Player(displayMode = getPlaybackHeartbeatDisplayMode()),
        playhead = PlaybackHeartbeatV1Playhead(
            contentPosition = getContentPosition(),
            streamPosition = playheadStreamPositionInSeconds,
        ),
        track = PlaybackHeartbeatV1Track(
            audioLanguageCode = selectedAudioTrack?.language,
            audioRole = selectedAudioTrack.getPlaybackHeartbeatAudioRole(),
            textLanguageCode = selectedTextTrack?.language,
            textRole = selectedTextTrack.getPlaybackHeartbeatTextRole(),
        ),
    )

/**
 * Order matters here: picture-in-picture is checked first, so a player that is both PIP and
 * fullscreen reports PIP. When neither flag is set, the mode is EMBEDDED.
 */
private fun HeartbeatManager.getPlaybackHeartbeatDisplayMode() = when {
    isPIPEnabled -> PlaybackHeartbeatV1DisplayMode.PIP
    isFullscreen -> PlaybackHeartbeatV1DisplayMode.FULLSCREEN
    else -> PlaybackHeartbeatV1DisplayMode.EMBEDDED
}

/**
 * Picks out the proper content position for VOD/LIVE.
 */
private fun HeartbeatManager.getContentPosition() =
    if (contentMetadata?.initialStreamMode?.isLiveContent() == true) pdtDataInSeconds else playheadContentPositionInSeconds

/**
 * The when has no else, so adding a value to Track.AudioTrackRole stops compilation until it is
 * mapped here. A null track makes this?.role null and so gives a null role.
 */
@Suppress("ThrowsCount")
private fun Track.AudioTrack?.getPlaybackHeartbeatAudioRole() = when (this?.role) {
    // Three player roles collapse into one schema role, so the heartbeat can't tell them apart.
    Track.AudioTrackRole.AMBIENT_SOUND,
    Track.AudioTrackRole.ORIGINAL,
    Track.AudioTrackRole.PROGRAM,
    -> PlaybackHeartbeatV1AudioRole.PROGRAM
    Track.AudioTrackRole.DESCRIPTIVE_AUDIO -> PlaybackHeartbeatV1AudioRole.DESCRIPTIVE
    null -> null
}

/**
 * Has the same shape as the audio mapping: it is exhaustive over Track.TextTrackRole plus null,
 * and a null track gives a null role.
 */
@Suppress("ThrowsCount")
private fun Track.TextTrack?.getPlaybackHeartbeatTextRole() = when (this?.role) {
    // Burned-in and regular subtitles both report as SUBTITLES.
    Track.TextTrackRole.SUBTITLE,
    Track.TextTrackRole.SUBTITLE_BURNED,
    -> PlaybackHeartbeatV1TextRole.SUBTITLES
    Track.TextTrackRole.CLOSED_CAPTION -> PlaybackHeartbeatV1TextRole.CLOSED_CAPTION
    Track.TextTrackRole.SDH -> PlaybackHeartbeatV1TextRole.SDH
    // The schema names forced tracks FORCED_NARRATIVE.
    Track.TextTrackRole.FORCED -> PlaybackHeartbeatV1TextRole.FORCED_NARRATIVE
    null -> null
}
