package com.veltavo.player.cast.customtrackmessage

import kotlinx.serialization.Serializable

/**
 * Custom cast message data selecting an audio track: the message type and the selected track.
 */
@Serializable
data class CastAudioTrackSelectData(
    val type: String,
    val audioTrack: CustomMessageAudioTrack
)
