package com.veltavo.player.multiview.model

import kotlinx.serialization.Serializable

/**
 * The multiview layout metadata service's answer: one item per view of the layout.
 */
@Serializable
internal data class MultiviewMetadataResponse(
    val data: List<MultiviewMetadataResponseItem>
)
