package com.veltavo.player.cast.data

import kotlinx.serialization.Serializable

/**
 *  CastUpNextData data class for Cast Up Next configuration.
 *
 *  Parameters:
 *
 * @param visibility     Flag indicating whether the Up Next view will be shown or not.
 * @param label          Text for the Up Next label.
 * @param contentMetadataInfo    Object containing metadata details for the Up Next content.
 * @param timerDurationMs       Number specifying how long the timer will last before skipping the current content
 *
 */
@Serializable
data class CastUpNextData(
    val visibility: Boolean,
    val label: String? = null,
    val contentMetadataInfo: ContentMetadataInfo? = null,
    val timerDurationMs: Double? = null
)
