package com.veltavo.player.tracks

/**
 * Simple data class to hold information about a track change.
 *
 * @property track The track that was changed.
 * @property isUserSelection Whether the track was changed by the user or not.
 */
data class TrackChange(
    val track: Track?,
    val isUserSelection: Boolean,
)
