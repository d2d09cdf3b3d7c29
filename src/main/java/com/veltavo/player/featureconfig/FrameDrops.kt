/*
 * Decodes a frame-drop percentage and a cumulative period in seconds; neither field has a default,
 * so decoding fails when either key is missing.
 */
package com.veltavo.player.featureconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FrameDrops(
    @SerialName("frame_drop_percentage")
    val frameDropPercentage: Int,
    @SerialName("cumulative_period_in_second")
    val cumulativePeriodInSecond: Int
)
