/*
 * Holds one ABR setting for a stream mode, decoded by kotlinx.serialization from the snake_case
 * keys named in @SerialName; only streamMode has no default, so input lacking stream_mode fails to
 * decode.
 */
package com.veltavo.player.featureconfig

import com.veltavo.player.common.models.ABRType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AbrConfig(
    @SerialName("config_name")
    val configName: String = DEFAULT_CONFIG_NAME,
    @SerialName("stream_mode")
    val streamMode: String,
    @SerialName("abr_type")
    val abrType: ABRType = ABRType.BANDWIDTH,
    @SerialName("bola_control_parameter")
    val bolaControlParameter: Double? = null,
    @SerialName("bola_min_buffer_capacity_ms")
    val bolaMinBufferCapacityMs: Long? = null,
    @SerialName("bola_segment_abandonment_config")
    val bolaSegmentAbandonmentConfig: BolaSegmentAbandonmentConfig? = null
) {
    companion object {
        private const val DEFAULT_CONFIG_NAME = "default"

        /**
         * Fallback list with one entry each for "VOD" and "LIVE"; both keep the "default" name,
         * BANDWIDTH type and null BOLA fields.
         */
        val DEFAULT_ABR_CONFIGS_FOR_STREAM_MODE: List<AbrConfig> = listOf(
            AbrConfig(
                streamMode = "VOD",
                abrType = ABRType.BANDWIDTH,
            ),
            AbrConfig(
                streamMode = "LIVE",
                abrType = ABRType.BANDWIDTH,
            ),
        )
    }
}
