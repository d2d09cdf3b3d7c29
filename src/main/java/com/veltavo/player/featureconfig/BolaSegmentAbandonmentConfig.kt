/*
 * Segment abandonment settings decoded from snake_case keys; each field has a default, so an empty
 * object gives disabled, 4000 ms and 0.5.
 */
package com.veltavo.player.featureconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BolaSegmentAbandonmentConfig(
    @SerialName("is_enabled")
    val isEnabled: Boolean = false,
    @SerialName("cancel_threshold_ms")
    val cancelThresholdMs: Long = 4_000L,
    @SerialName("min_completion_fraction")
    val minCompletionFraction: Float = 0.5f
)
