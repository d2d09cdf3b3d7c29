package com.ralranex.player.overlay.beam.watermark.service

import kotlinx.serialization.Serializable

/**
 * Only heartbeat and sessionToken lack defaults, so decoding fails without them; absent fields
 * otherwise take their defaults.
 */
@Serializable
data class WatermarkServiceDecryptedResponse(
    val heartbeat: Int,
    /**
     * Session token that must be used in the subsequent heartbeat request
     */
    val sessionToken: String,
    val rawImageToken: String? = null,
    /**
     * Whether to terminate the heartbeat
     */
    val terminate: Boolean = false,
    /**
     * Watermark schedule
     */
    val scheduleId: Long? = null,
    val scheduleStart: Long? = null,
    val scheduleEnd: Long? = null,
    /**
     * Whether a watermark should be displayed
     */
    val watermark: Boolean? = null,
)
