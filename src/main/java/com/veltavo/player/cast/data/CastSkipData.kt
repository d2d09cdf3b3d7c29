/*
 * Describes a skip control's visibility, seek target time and optional label.
 */
package com.veltavo.player.cast.data

import kotlinx.serialization.Serializable

@Serializable
data class CastSkipData(
    val visibility: Boolean,
    val seekTime: Float? = 0f,
    val label: String? = null
)
