package com.veltavo.player.common.events

import com.veltavo.player.tracks.Track

/**
 * A data event for when a new text track has been selected for playback.
 * @property selectedTextTrack null when no text track is selected.
 */
data class SelectedTextTrackChangeEvent internal constructor(
    val selectedTextTrack: Track.TextTrack?,
    val isUserSelection: Boolean? = null
) : PlaybackEvent()
