/*
 * Serializable metadata for one multiview item; schedule times stay raw strings and its area is a
 * nested rectangle.
 */
package com.veltavo.player.multiview.model

import kotlinx.serialization.Serializable

/**
 * No property has a default, so every key is required, nullable titles included.
 */
@Serializable
internal data class MultiviewMetadataResponseItem(
    val programId: String,
    val title: String?,
    val secondaryTitle: String?,
    val originalTitle: String?,
    val originalSecondaryTitle: String?,
    val scheduleStart: String,
    val scheduleEnd: String,
    val rect: MultiviewMetadataResponseRect,
    val trackTag: String,
    val labelId: String,
)
