/*
 * Serializable lists of content IDs and stream types under snake_case keys; when a key is absent,
 * no IDs apply and both LIVE and VOD do.
 */
package com.veltavo.player.featureconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TextRendererExceptionConfig(
    @SerialName("suppress_for_content_ids")
    val suppressForContentIds: List<String> = emptyList(),
    @SerialName("suppress_for_stream_types")
    val suppressForStreamTypes: List<String> = listOf("LIVE", "VOD")
)
