package com.veltavo.player.multiview.model

import kotlinx.serialization.Serializable

/**
 * The payload of a multiview layout-update timed metadata entry: the id of the layout to fetch.
 */
@Serializable
internal data class LayoutUpdateTimedMetadata(
    val id: String
)
