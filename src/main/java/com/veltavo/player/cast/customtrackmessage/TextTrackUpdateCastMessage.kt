/*
 * Text-track update message: SerialName makes TEXT_TRACK_UPDATE its name when encoded
 * polymorphically, and textTrack may be absent.
 */
package com.veltavo.player.cast.customtrackmessage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("TEXT_TRACK_UPDATE")
data class TextTrackUpdateCastMessage(
    override val type: String,
    val textTrack: CustomMessageTextTrack? = null
) : CastCustomMessageResponse()
