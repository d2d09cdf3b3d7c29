package com.veltavo.player.cast.customtrackmessage

import kotlinx.serialization.Serializable

/**
 * Custom cast message data selecting a text track: the message type and the selected track, if any.
 */
@Serializable
data class CastTextTrackSelectData(val type: String, val textTrack: CustomMessageTextTrack? = null)
