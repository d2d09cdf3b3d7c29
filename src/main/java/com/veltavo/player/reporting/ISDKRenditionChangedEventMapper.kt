/*
 * Maps a video rendition change to the rendition-changed payload. It combines values carried by
 * the event (session id, bitrate, codec, frame rate, size, decoder, dynamic range) with context
 * read from the PlaybackEventsManager (edit and playlist ids, playhead positions, selected audio
 * and text tracks). The public extension builds the payload in one expression and uses three
 * private helpers to convert player enums into schema enums. The manager is read during mapping,
 * so the playhead and track fields describe its state at that moment rather than anything stored
 * with the event.
 */
package com.veltavo.player.reporting

import com.veltavo.player.common.events.VideoRendererEvent
import com.veltavo.player.common.models.DynamicRangeType
import com.veltavo.player.eventmanager.PlaybackEventsManager
import com.veltavo.player.eventmanager.getContentPlaylistId
import com.veltavo.player.eventmanager.getEditId
import com.veltavo.player.tracks.Track
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.renditionchanged.PlaybackRenditionChangedV1AudioRole
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.renditionchanged.PlaybackRenditionChangedV1Content
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.renditionchanged.PlaybackRenditionChangedV1Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.renditionchanged.PlaybackRenditionChangedV1Playback
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.renditionchanged.PlaybackRenditionChangedV1Playhead
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.renditionchanged.PlaybackRenditionChangedV1Stream
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.renditionchanged.PlaybackRenditionChangedV1TextRole
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.renditionchanged.PlaybackRenditionChangedV1Track
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.renditionchanged.PlaybackRenditionChangedV1VideoDynamicRange

/**
 * The event's sessionId becomes the playbackId. The content, playhead and track blocks are read
 * from the manager, so mapping the same event twice can give different playhead values if playback
 * has moved on.
 */
fun VideoRendererEvent.VideoRenditionChangeEvent.toISDKEventPayload(playbackEventsManager: PlaybackEventsManager): PlaybackRenditionChangedV1Payload {
    // The dynamic range field is null when the event carries none, and the frame rate is widened
    // to Double. With no selected audio track, the language code is null but the role falls back
    // to PROGRAM. With no text track, both text fields are null.
    return PlaybackRenditionChangedV1Payload(
        content = PlaybackRenditionChangedV1Content(
            editId = playbackEventsManager.getEditId(),
            playlistId = playbackEventsManager.getContentPlaylistId()
        ),
        playback = PlaybackRenditionChangedV1Playback(
            playbackId = sessionId
        ),
        playhead = PlaybackRenditionChangedV1Playhead(
            contentPosition = playbackEventsManager.playheadContentPositionInSeconds,
            streamPosition = playbackEventsManager.playheadStreamPositionInSeconds
        ),
        stream = PlaybackRenditionChangedV1Stream(
            videoBitrate = videoBitrate,
            videoCodec = videoCodec,
            videoDynamicRange = dynamicRangeType?.let(::toPlaybackRenditionChangedVideoDynamicRange),
            videoFrameRate = videoFrameRate.toDouble(),
            videoHeight = videoHeight,
            videoWidth = videoWidth,
            videoDecoder = videoDecoderName
        ),
        track = PlaybackRenditionChangedV1Track(
            audioLanguageCode = playbackEventsManager.selectedAudioTrack?.language,
            audioRole = playbackEventsManager.selectedAudioTrack.getAudioRole(),
            textLanguageCode = playbackEventsManager.selectedTextTrack?.language,
            textRole = playbackEventsManager.selectedTextTrack.getTextRole(),
        )
    )
}

/**
 * Returns null when no text track is selected, which leaves the payload's text role empty.
 */
private fun Track.TextTrack?.getTextRole(): PlaybackRenditionChangedV1TextRole? {
    return when (this?.role) {
        // Burned-in and regular subtitles both report as SUBTITLES, so the payload does not tell
        // them apart. FORCED is reported under the schema's FORCED_NARRATIVE value.
        Track.TextTrackRole.SUBTITLE,
        Track.TextTrackRole.SUBTITLE_BURNED -> PlaybackRenditionChangedV1TextRole.SUBTITLES
        Track.TextTrackRole.CLOSED_CAPTION -> PlaybackRenditionChangedV1TextRole.CLOSED_CAPTION
        Track.TextTrackRole.SDH -> PlaybackRenditionChangedV1TextRole.SDH
        Track.TextTrackRole.FORCED -> PlaybackRenditionChangedV1TextRole.FORCED_NARRATIVE
        null -> null
    }
}

/**
 * Never returns null. A missing track reports PROGRAM, as do the ambient, program and original
 * roles, so only DESCRIPTIVE_AUDIO yields a different value. The when has no else branch, so any
 * new role value must be handled here before this compiles.
 */
private fun Track.AudioTrack?.getAudioRole(): PlaybackRenditionChangedV1AudioRole {
    return when (this?.role) {
        Track.AudioTrackRole.AMBIENT_SOUND,
        Track.AudioTrackRole.PROGRAM,
        Track.AudioTrackRole.ORIGINAL -> PlaybackRenditionChangedV1AudioRole.PROGRAM
        Track.AudioTrackRole.DESCRIPTIVE_AUDIO -> PlaybackRenditionChangedV1AudioRole.DESCRIPTIVE
        null -> PlaybackRenditionChangedV1AudioRole.PROGRAM
    }
}

private fun toPlaybackRenditionChangedVideoDynamicRange(
    dynamicRangeType: DynamicRangeType
): PlaybackRenditionChangedV1VideoDynamicRange {
    // HDR and HLG both report as HDR10, and UNKNOWN reports as SDR. For example, an HLG stream
    // appears as HDR10 and an unidentified one looks like plain SDR.
    return when (dynamicRangeType) {
        DynamicRangeType.SDR -> PlaybackRenditionChangedV1VideoDynamicRange.SDR
        DynamicRangeType.HDR, DynamicRangeType.HLG -> PlaybackRenditionChangedV1VideoDynamicRange.HDR10
        DynamicRangeType.DOLBY_VISION -> PlaybackRenditionChangedV1VideoDynamicRange.DOLBY_VISION
        DynamicRangeType.UNKNOWN -> PlaybackRenditionChangedV1VideoDynamicRange.SDR
    }
}
