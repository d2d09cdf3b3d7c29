/*
 * Builds the chapter instrumentation payload from chapter details supplied by the caller, plus the
 * playback state event manager's current content ids, session id, playhead positions and selected
 * tracks. Chapter index, total count, id and playlist id are copied through unchanged. Two private
 * extensions translate the selected tracks' roles into the chapter schema's enums. Unlike the
 * buffer mapper, a missing audio track gives a null language and a null role rather than an empty
 * string and PROGRAM.
 */
package com.veltavo.player.reporting

import com.veltavo.player.eventmanager.PlaybackStateEventManager
import com.veltavo.player.eventmanager.getContentPlaylistId
import com.veltavo.player.eventmanager.getEditId
import com.veltavo.player.tracks.Track
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter.PlaybackChapterV1Action
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter.PlaybackChapterV1AudioRole
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter.PlaybackChapterV1Content
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter.PlaybackChapterV1Details
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter.PlaybackChapterV1Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter.PlaybackChapterV1Playback
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter.PlaybackChapterV1Playhead
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter.PlaybackChapterV1Position
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter.PlaybackChapterV1TextRole
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter.PlaybackChapterV1Track

/**
 * Reads the manager's properties on each call, so the payload is a snapshot taken at call time.
 * The playbackId comes from the manager's playbackSessionId rather than from an event. The two
 * playlist ids differ: the chapter's playlistId is passed in by the caller, while the content
 * playlist id is read from the manager.
 */
internal fun buildISDKChapterEventPayload(
    playbackStateEventManager: PlaybackStateEventManager,
    playbackChapterAction: PlaybackChapterV1Action,
    playbackChapterPosition: PlaybackChapterV1Position,
    chapterIndex: Int,
    totalChapterCount: Int,
    chapterId: String?,
    playlistId: String?
): EventPayload<*> {
    val result = PlaybackChapterV1Payload(
        chapter = PlaybackChapterV1Details(
            action = playbackChapterAction,
            index = chapterIndex,
            position = playbackChapterPosition,
            totalCount = totalChapterCount,
            id = chapterId,
            playlistId = playlistId
        ),
        content = PlaybackChapterV1Content(
            editId = playbackStateEventManager.getEditId(),
            playlistId = playbackStateEventManager.getContentPlaylistId()
        ),
        playback = PlaybackChapterV1Playback(
            playbackId = playbackStateEventManager.playbackSessionId
        ),
        playhead = PlaybackChapterV1Playhead(
            contentPosition = playbackStateEventManager.playheadContentPositionInSeconds,
            streamPosition = playbackStateEventManager.playheadStreamPositionInSeconds
        ),
        track = PlaybackChapterV1Track(
            audioLanguageCode = playbackStateEventManager.selectedAudioTrack?.language,
            audioRole = playbackStateEventManager.selectedAudioTrack?.let { it.getPlaybackChapterAudioRole() },
            textLanguageCode = playbackStateEventManager.selectedTextTrack?.language,
            textRole = playbackStateEventManager.selectedTextTrack?.let { it.getPlaybackChapterTextRole() }
        )
    )
    return result
}

/**
 * This is an extension on a nullable receiver, so the null branch covers a missing track. Because
 * the when has no else, it must list every audio role, and adding a role to the enum forces a new
 * branch here at compile time.
 */
private fun Track.AudioTrack?.getPlaybackChapterAudioRole(): PlaybackChapterV1AudioRole? {
    return when (this?.role) {
        null -> null
        // Ambient sound, original and program audio all collapse to PROGRAM; only
        // DESCRIPTIVE_AUDIO is reported as DESCRIPTIVE.
        Track.AudioTrackRole.AMBIENT_SOUND,
        Track.AudioTrackRole.ORIGINAL,
        Track.AudioTrackRole.PROGRAM -> PlaybackChapterV1AudioRole.PROGRAM
        Track.AudioTrackRole.DESCRIPTIVE_AUDIO -> PlaybackChapterV1AudioRole.DESCRIPTIVE
    }
}

/**
 * Has the same exhaustive shape as the audio mapping, so a new text role also needs a branch here.
 * Every listed role maps to the same value as in the buffer mapper's text mapping.
 */
private fun Track.TextTrack?.getPlaybackChapterTextRole(): PlaybackChapterV1TextRole? {
    return when (this?.role) {
        null -> null
        // Burned-in and regular subtitles both report SUBTITLES, as in the buffer payload.
        Track.TextTrackRole.SUBTITLE,
        Track.TextTrackRole.SUBTITLE_BURNED -> PlaybackChapterV1TextRole.SUBTITLES
        Track.TextTrackRole.FORCED -> PlaybackChapterV1TextRole.FORCED_NARRATIVE
        Track.TextTrackRole.SDH -> PlaybackChapterV1TextRole.SDH
        Track.TextTrackRole.CLOSED_CAPTION -> PlaybackChapterV1TextRole.CLOSED_CAPTION
    }
}
