/*
 * Holds CDN fallback settings decoded from snake_case keys by kotlinx.serialization.
 */
package com.veltavo.player.featureconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Any key missing from the input takes its default, so fallback stays off, both exclusion lists
 * are empty, the recovery delta is 2000 ms and the retry count is 1.
 */
@Serializable
data class CdnFallbackConfig(
    val enabled: Boolean = false,
    @SerialName("excluded_error_codes") val excludedErrorCodes: List<Int> = emptyList(),
    @SerialName("excluded_http_status_codes") val excludedHttpStatusCodes: List<Int> = emptyList(),
    @SerialName("playhead_delta_for_recovery_ms") val playheadDeltaForRecoveryMs: Long = 2000L,
    @SerialName("alternate_cdn_retry_count") val alternateCdnRetryCount: Int = 1,
)
