package com.veltavo.player.tracks

import androidx.media3.exoplayer.trackselection.TrackSelectionArray as t_2

import com.veltavo.player.utils.VideoResolution

import androidx.media3.exoplayer.source.TrackGroupArray as q0_2

import androidx.media3.common.TrackGroup as g0_2
import androidx.media3.common.Tracks as j0_2
import androidx.media3.common.Format as l_2

/**
 * Wrapper over the player's track selector, with lookups keyed by Track.Type.
 */
interface ExoPlayerTrackSelectorWrapper {

    fun disableTunneling()
    fun disableVideoTrackRenderer(isDisabled: Boolean)
    fun enableTextTrackRenderer(isEnabled: Boolean)
    fun restrictVideoToResolution(videoResolution: VideoResolution)
    fun restrictVideoToLowestProtectionRequirements()

    /**
     * Callers must handle a null result, which gives no renderer index.
     */
    fun getRendererIndex(type: Track.Type): Int?
    fun getSelectedTrack(type: Track.Type, trackInfo: t_2, useManifestLabels: Boolean): Track?
    fun getSelectedTrack(type: Track.Type, trackGroups: j0_2, useManifestLabels: Boolean): Track?
    fun getTracks(type: Track.Type, useManifestLabels: Boolean): List<Track>
    /**
     * Returns a Set, unlike the List overload, so equal tracks collapse into one entry.
     */
    fun getTracks(type: Track.Type, trackGroups: j0_2, useNonMediaTrackFormatFactory: Boolean): Set<Track>

    fun getTrackGroup(type: Track.Type): q0_2?
    fun getFormats(trackGroup: q0_2): List<l_2>
    fun getFormats(trackGroup: g0_2): List<l_2>

    /**
     * Codec preferences are given as MIME type strings.
     */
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
