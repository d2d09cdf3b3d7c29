/*
 * Serializable integer rectangle given by its four edge coordinates.
 */
package com.veltavo.player.multiview.model

import kotlinx.serialization.Serializable

@Serializable
internal data class MultiviewMetadataResponseRect(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
)
