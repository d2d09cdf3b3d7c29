/*
 * Holds the text tracks a cast session reports as available.
 */
package com.veltavo.player.cast

import com.veltavo.player.tracks.Track

data class CastAvailableTextTracksChangeEvent(val availableTextTracks: List<Track.TextTrack>)
