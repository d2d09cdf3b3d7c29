package com.veltavo.player.common.events

import com.veltavo.player.tracks.Track

/**
 * Carries every available subtitle track, not a diff; only this module can construct it.
 */
data class AvailableTextTracksChangeEvent internal constructor(
    /**
     * List of all available subtitle tracks.
     */
    val availableTextTracks: List<Track.TextTrack>
) : PlaybackEvent()
