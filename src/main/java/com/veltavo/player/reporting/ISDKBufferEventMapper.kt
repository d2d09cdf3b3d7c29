/*
 * Turns buffering start and end playback events into buffer instrumentation payloads. Each payload
 * pairs the buffer action with a snapshot of the playback events manager's current state. Both
 * public extensions call one shared builder, and the only differences between them are the action
 * and which manager trigger fills the type. Content ids, playhead positions and selected tracks
 * are read when the mapper runs, so the payload shows the manager's state at that moment; only the
 * session id comes from the event itself.
 */
package com.veltavo.player.reporting

import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.eventmanager.PlaybackEventsManager
import com.veltavo.player.eventmanager.getEditId
import com.veltavo.player.eventmanager.getContentPlaylistId
import com.veltavo.player.tracks.Track
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV1Action
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV1AudioRole
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV1Content
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV1Details
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV1Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV1Playback
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV1Playhead
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV1TextRole
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV1Track

/**
 * Never returns null. A missing track and every role except DESCRIPTIVE_AUDIO report PROGRAM, so a
 * new audio role added to the enum would fall to PROGRAM here without a compile error.
 */
private fun getAudioRole(track: Track.AudioTrack?): PlaybackBufferV1AudioRole =
    when (track?.role) {
        Track.AudioTrackRole.DESCRIPTIVE_AUDIO -> PlaybackBufferV1AudioRole.DESCRIPTIVE
        else -> PlaybackBufferV1AudioRole.PROGRAM
    }

/**
 * Unlike the audio mapping, this can return null, for a missing track or any role not listed. The
 * else branch means a new text role would be reported as null without a compile error.
 */
private fun getTextRole(track: Track.TextTrack?): PlaybackBufferV1TextRole? =
    when (track?.role) {
        Track.TextTrackRole.FORCED -> PlaybackBufferV1TextRole.FORCED_NARRATIVE
        Track.TextTrackRole.SDH -> PlaybackBufferV1TextRole.SDH
        Track.TextTrackRole.SUBTITLE -> PlaybackBufferV1TextRole.SUBTITLES
        // Burned-in subtitles report the same SUBTITLES role as regular ones, so the payload
        // cannot tell the two apart.
        Track.TextTrackRole.SUBTITLE_BURNED -> PlaybackBufferV1TextRole.SUBTITLES
        Track.TextTrackRole.CLOSED_CAPTION -> PlaybackBufferV1TextRole.CLOSED_CAPTION
        else -> null
    }

/**
 * Builds every section from the manager except playbackId, which comes from the event's sessionId.
 * With no selected audio track, the audio language falls back to an empty string while the audio
 * role is still PROGRAM; the text language and text role are left null.
 */
private fun toISDKBufferEvent(
    bufferAction: PlaybackBufferV1Action,
    event: PlaybackEvent,
    playbackEventsManager: PlaybackEventsManager
): EventPayload<*> =
    PlaybackBufferV1Payload(
        buffer = PlaybackBufferV1Details(
            action = bufferAction,
            type = if (bufferAction == PlaybackBufferV1Action.BUFFER_START) {
                // The manager holds separate triggers for the next start and the next end. Any
                // action other than BUFFER_START takes the end trigger.
                playbackEventsManager.triggerForNextBufferingStart
            } else {
                playbackEventsManager.triggerForNextBufferingEnd
            }
        ),
        content = PlaybackBufferV1Content(
            editId = playbackEventsManager.getEditId(),
            playlistId = playbackEventsManager.getContentPlaylistId()
        ),
        playback = PlaybackBufferV1Playback(
            playbackId = event.sessionId
        ),
        playhead = PlaybackBufferV1Playhead(
            contentPosition = playbackEventsManager.playheadContentPositionInSeconds,
            streamPosition = playbackEventsManager.playheadStreamPositionInSeconds
        ),
        track = PlaybackBufferV1Track(
            audioLanguageCode = playbackEventsManager.selectedAudioTrack?.language ?: "",
            audioRole = getAudioRole(playbackEventsManager.selectedAudioTrack),
            textLanguageCode = playbackEventsManager.selectedTextTrack?.language,
            textRole = getTextRole(playbackEventsManager.selectedTextTrack)
        )
    )

/** Builds the ISDK buffer event payload for a buffering start event */
internal fun PlaybackStateEvent.BufferingStartEvent.toISDKEventPayload(
    playbackEventsManager: PlaybackEventsManager
): EventPayload<*> = toISDKBufferEvent(PlaybackBufferV1Action.BUFFER_START, this, playbackEventsManager)

/** Builds the ISDK buffer event payload for a buffering end event */
internal fun PlaybackStateEvent.BufferingEndEvent.toISDKEventPayload(
    playbackEventsManager: PlaybackEventsManager
): EventPayload<*> = toISDKBufferEvent(PlaybackBufferV1Action.BUFFER_END, this, playbackEventsManager)
