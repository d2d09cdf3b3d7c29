package com.veltavo.player.common.events

import com.veltavo.player.tracks.Track

/**
 * A data event for when a new audio track has been selected for playback.
 * @property selectedAudioTrack null when no audio track is selected.
 */
data class SelectedAudioTrackChangeEvent internal constructor(
    val selectedAudioTrack: Track.AudioTrack?,
    val isUserSelection: Boolean? = null
) : PlaybackEvent()
