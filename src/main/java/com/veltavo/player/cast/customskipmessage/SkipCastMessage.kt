/*
 * Serializable skip message with a type and optional skip data, under the serial name
 * SKIP_ANNOTATION.
 */
package com.veltavo.player.cast.customskipmessage

import com.veltavo.player.cast.data.CastSkipData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("SKIP_ANNOTATION")
internal data class SkipCastMessage(val type: String, val data: CastSkipData? = null)
