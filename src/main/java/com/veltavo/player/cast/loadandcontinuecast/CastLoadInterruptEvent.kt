/*
 * Serializable payload holding optional cast content metadata, which decodes as null when the
 * field is absent.
 */
package com.veltavo.player.cast.loadandcontinuecast

import com.veltavo.player.cast.data.CastContentMetadata
import kotlinx.serialization.Serializable

@Serializable
internal data class CastLoadInterruptEvent(
    val contentMetadata: CastContentMetadata? = null
)
