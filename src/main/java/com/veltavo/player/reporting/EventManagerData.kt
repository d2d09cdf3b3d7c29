package com.veltavo.player.reporting

import com.veltavo.player.tracks.Track

/**
 * Data container holding the event manager's edit id, positions, selected tracks and content playlist id.
 */
internal data class EventManagerData(
    val editId: String,
    val contentPos: Double,
    val streamPos: Double,
    val selectedAudioTrack: Track.AudioTrack?,
    val selectedTextTrack: Track.TextTrack?,
    val contentPlaylistId: String?
)
