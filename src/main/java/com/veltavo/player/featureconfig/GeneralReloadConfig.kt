package com.veltavo.player.featureconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A json object with the following properties:
 * ```
 * {
 *   "enabled": Boolean! (default = false) - flag to enable the feature
 *   "excluded_error_codes": [ Integer ] - list of error codes to exclude from using the reload logic
 *   "playhead_delta_for_recovery_ms": Long! (default = 2500) - playhead delta used for recovery
 * }
 * ```
 */
@Serializable
data class GeneralReloadConfig(
    val enabled: Boolean = false,
    @SerialName("excluded_error_codes")
    val excludedErrorCodes: List<Int> = emptyList(),
    @SerialName("playhead_delta_for_recovery_ms")
    val playheadDeltaForRecoveryMs: Long = 2500L
)
