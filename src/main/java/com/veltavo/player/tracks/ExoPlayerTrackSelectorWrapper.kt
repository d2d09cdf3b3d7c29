/*
 * Declares the track-selection surface the player talks to: switches for tunneling, the video and
 * text renderers, resolution and protection limits, lookups that turn player track data into Track
 * values or Format lists, and codec, audio and caption preferences with matching getters that read
 * the current settings back. The interface is the whole contract here, with no default bodies, so
 * each implementer supplies every member.
 */
package com.veltavo.player.tracks

import androidx.media3.exoplayer.trackselection.TrackSelectionArray

import com.veltavo.player.utils.VideoResolution

import androidx.media3.exoplayer.source.TrackGroupArray

import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks
import androidx.media3.common.Format

interface ExoPlayerTrackSelectorWrapper {

    fun disableTunneling()
    fun disableVideoTrackRenderer(isDisabled: Boolean)
    fun enableTextTrackRenderer(isEnabled: Boolean)
    fun restrictVideoToResolution(videoResolution: VideoResolution)
    fun restrictVideoToLowestProtectionRequirements()

    fun getRendererIndex(type: Track.Type): Int?
    fun getSelectedTrack(type: Track.Type, trackInfo: TrackSelectionArray, useManifestLabels: Boolean): Track?
    fun getSelectedTrack(type: Track.Type, trackGroups: Tracks, useManifestLabels: Boolean): Track?
    fun getTracks(type: Track.Type, useManifestLabels: Boolean): List<Track>
    /**
     * Unlike the List overload above, this one reads from a given Tracks snapshot and returns a
     * Set, so tracks that are equal by value appear only once.
     */
    fun getTracks(type: Track.Type, trackGroups: Tracks, useNonMediaTrackFormatFactory: Boolean): Set<Track>

    fun getTrackGroup(type: Track.Type): TrackGroupArray?
    fun getFormats(trackGroup: TrackGroupArray): List<Format>
    fun getFormats(trackGroup: TrackGroup): List<Format>

    fun setPreferredVideoCodecs(mimeTypes: List<String>)
    fun setPreferredAudioCodecs(mimeTypes: List<String>)

    fun setPreferredAudioTrack(track: Track.AudioTrack)
    fun setPreferredCaptionsTrack(track: Track.TextTrack)

    fun audioPreferredLanguage(): String?
    fun captionsPreferredLanguage(): String?
    fun audioEnabled(): Boolean
    fun captionsEnabled(): Boolean
    val currentMaxResolution: VideoResolution?
    val currentPreferredVideoCodecs: List<String>
    val currentPreferredAudioCodecs: List<String>
}
