/*
 * Pairs a type string with optional up-next data; data defaults to null, so input that omits it
 * still decodes.
 */
package com.veltavo.player.cast.customupnextmessage

import com.veltavo.player.cast.data.CastUpNextData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("UP_NEXT_ANNOTATION")
data class UpNextMessage(
    val type: String,
    val data: CastUpNextData? = null
)
