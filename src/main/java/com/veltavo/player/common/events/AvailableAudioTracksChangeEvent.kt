package com.veltavo.player.common.events

import com.veltavo.player.tracks.Track

/**
 * Carries every available audio track, not a diff; only this module can construct it.
 */
data class AvailableAudioTracksChangeEvent internal constructor(
    /**
     * List of all available audio tracks.
     */
    val availableAudioTracks: List<Track.AudioTrack>
) : PlaybackEvent()
