/*
 * Turns audio and text track-change events into track-selected instrumentation payloads. Each
 * public extension passes its event, the matching track type and its user-selection flag to
 * toISDKTrackSelectedEvent. That function gathers content ids, the session id and playhead
 * positions from the PlaybackEventsManager, then asks getSelectedTrack for the track details.
 * getSelectedTrack reads the changed track from the event and fills the audio side from the
 * manager when needed, and the two role helpers map player roles onto the schema enums.
 */
package com.veltavo.player.reporting

import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.events.SelectedAudioTrackChangeEvent
import com.veltavo.player.common.events.SelectedTextTrackChangeEvent
import com.veltavo.player.eventmanager.PlaybackEventsManager
import com.veltavo.player.eventmanager.getContentPlaylistId
import com.veltavo.player.eventmanager.getEditId
import com.veltavo.player.tracks.Track
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected.PlaybackTrackSelectedV1AudioRole
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected.PlaybackTrackSelectedV1Content
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected.PlaybackTrackSelectedV1Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected.PlaybackTrackSelectedV1Playback
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected.PlaybackTrackSelectedV1Playhead
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected.PlaybackTrackSelectedV1TextRole
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected.PlaybackTrackSelectedV1Track
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected.PlaybackTrackSelectedV1TrackChange
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected.PlaybackTrackSelectedV1Trigger
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected.PlaybackTrackSelectedV1Type

/**
 * Only descriptive audio is singled out; a null track, a track without a role, or any other role
 * maps to PROGRAM.
 */
@Suppress("CyclomaticComplexMethod")
private fun getAudioRole(track: Track.AudioTrack?): PlaybackTrackSelectedV1AudioRole =
    when (track?.role) {
        Track.AudioTrackRole.DESCRIPTIVE_AUDIO -> PlaybackTrackSelectedV1AudioRole.DESCRIPTIVE
        else -> PlaybackTrackSelectedV1AudioRole.PROGRAM
    }

/**
 * Builds the track section of the payload; type must match the event's class, because each branch
 * casts the event and a mismatch throws ClassCastException.
 */
private fun getSelectedTrack(
    event: PlaybackEvent,
    playbackEventsManager: PlaybackEventsManager,
    type: PlaybackTrackSelectedV1Type,
): PlaybackTrackSelectedV1Track {
    return when (type) {
        PlaybackTrackSelectedV1Type.AUDIO -> {
            (event as SelectedAudioTrackChangeEvent).let {
                // Locale and role prefer the track on the event and fall back to the manager's
                // selected audio track; the locale is empty when neither has a language.
                val locale = it.selectedAudioTrack?.language ?: playbackEventsManager.selectedAudioTrack?.language ?: ""
                val role = getAudioRole(it.selectedAudioTrack ?: playbackEventsManager.selectedAudioTrack)
                // The codec has no fallback and is empty when the event carries no audio track.
                val codec = it.selectedAudioTrack?.audioCodec ?: ""
                PlaybackTrackSelectedV1Track(codec, locale, role)
            }
        }
        PlaybackTrackSelectedV1Type.TEXT -> {
            // A text change leaves audio untouched, so audio locale, role and codec all come from
            // the manager's current audio track.
            val locale = playbackEventsManager.selectedAudioTrack?.language ?: ""
            val role = getAudioRole(playbackEventsManager.selectedAudioTrack)
            val codec = playbackEventsManager.selectedAudioTrack?.audioCodec ?: ""
            (event as SelectedTextTrackChangeEvent).let {
                val textLocale = it.selectedTextTrack?.language
                // A null text track leaves both text locale and text role null; a track whose role
                // has no schema equivalent still gives a locale but a null role.
                val textRole = it.selectedTextTrack?.let { getTextRole(it) }
                PlaybackTrackSelectedV1Track(codec, locale, role, null, textLocale, textRole)
            }
        }
    }
}

/**
 * SUBTITLE and SUBTITLE_BURNED both collapse to SUBTITLES; a null track and any role not listed
 * here give null rather than a default.
 */
private fun getTextRole(track: Track.TextTrack?): PlaybackTrackSelectedV1TextRole? =
    when (track?.role) {
        Track.TextTrackRole.CLOSED_CAPTION -> PlaybackTrackSelectedV1TextRole.CLOSED_CAPTION
        Track.TextTrackRole.SUBTITLE_BURNED,
        Track.TextTrackRole.SUBTITLE -> PlaybackTrackSelectedV1TextRole.SUBTITLES
        Track.TextTrackRole.FORCED -> PlaybackTrackSelectedV1TextRole.FORCED_NARRATIVE
        Track.TextTrackRole.SDH -> PlaybackTrackSelectedV1TextRole.SDH
        else -> null
    }

fun SelectedTextTrackChangeEvent.toISDKEventPayload(
    playbackEventsManager: PlaybackEventsManager
): EventPayload<*>? {
    // A null isUserSelection yields no payload at all; true or false reach the builder, where they
    // pick the USER or APP trigger.
    return this.isUserSelection
        ?.let { toISDKTrackSelectedEvent(this, playbackEventsManager, PlaybackTrackSelectedV1Type.TEXT, it) }
}

fun SelectedAudioTrackChangeEvent.toISDKEventPayload(
    playbackEventsManager: PlaybackEventsManager
): EventPayload<*>? {
    // Same null rule as the text variant, but the AUDIO type sends getSelectedTrack down the audio
    // branch.
    return this.isUserSelection
        ?.let { toISDKTrackSelectedEvent(this, playbackEventsManager, PlaybackTrackSelectedV1Type.AUDIO, it) }
}

private fun toISDKTrackSelectedEvent(
    event: PlaybackEvent,
    playbackEventsManager: PlaybackEventsManager,
    type: PlaybackTrackSelectedV1Type,
    isUserSelection: Boolean,
): EventPayload<*> {
    // Arguments are positional in the generated payload's constructor order: content, playback
    // session, playhead, selected track, then trigger and type.
    return PlaybackTrackSelectedV1Payload(
        PlaybackTrackSelectedV1Content(
            playbackEventsManager.getEditId(),
            playbackEventsManager.getContentPlaylistId()
        ),
        PlaybackTrackSelectedV1Playback(event.sessionId),
        PlaybackTrackSelectedV1Playhead(
            playbackEventsManager.playheadContentPositionInSeconds,
            playbackEventsManager.playheadStreamPositionInSeconds
        ),
        getSelectedTrack(event, playbackEventsManager, type),
        PlaybackTrackSelectedV1TrackChange(
            if (isUserSelection) PlaybackTrackSelectedV1Trigger.USER else PlaybackTrackSelectedV1Trigger.APP,
            type
        )
    )
}
