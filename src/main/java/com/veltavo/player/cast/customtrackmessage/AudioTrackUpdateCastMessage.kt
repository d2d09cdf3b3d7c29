/*
 * Represents a cast response reporting an updated audio track, decoded as one case of the sealed
 * response hierarchy.
 */
package com.veltavo.player.cast.customtrackmessage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name AUDIO_TRACK_UPDATE identifies this subclass when a response is decoded
 * polymorphically.
 */
@Serializable
@SerialName("AUDIO_TRACK_UPDATE")
class AudioTrackUpdateCastMessage(
    override val type: String,
    val audioTrack: CustomMessageAudioTrack,
) : CastCustomMessageResponse()
