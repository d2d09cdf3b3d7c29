package com.veltavo.player.cast

import com.veltavo.player.tracks.Track

/**
 * Event class representing a change in the selected audio track.
 *
 * @property selectedAudioTrack The [Track.AudioTrack] that has been selected.
 */
data class CastSelectedAudioTrackChangeEvent(val selectedAudioTrack: Track.AudioTrack?)
