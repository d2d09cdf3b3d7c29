/*
 * Holds the audio tracks a cast session reports as available.
 */
package com.veltavo.player.cast

import com.veltavo.player.tracks.Track

data class CastAvailableAudioTracksChangeEvent(val availableAudioTracks: List<Track.AudioTrack>)
