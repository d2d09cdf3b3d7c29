/*
 * Lists a cast response's audio and text tracks; @SerialName gives it the serial name
 * UPDATE_TRACK_LIST, which polymorphic encoding uses as its discriminator.
 */
package com.veltavo.player.cast.customtrackmessage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("UPDATE_TRACK_LIST")
data class UpdateTrackListCastMessage(
    override val type: String,
    val audioTracks: List<CustomMessageAudioTrack>,
    val textTracks: List<CustomMessageTextTrack>
) : CastCustomMessageResponse()
