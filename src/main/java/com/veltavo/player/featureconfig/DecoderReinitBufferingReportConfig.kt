/*
 * Serializable settings: an enabled flag, default true, and a threshold read from key
 * buffering_threshold_ms, default 2,000 ms.
 */
package com.veltavo.player.featureconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DecoderReinitBufferingReportConfig(
    val enabled: Boolean = true,
    @SerialName("buffering_threshold_ms")
    val bufferingThresholdMs: Long = 2_000
)
