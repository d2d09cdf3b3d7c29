/*
 * Decodes network status check settings from snake_case keys with kotlinx.serialization; any key
 * missing from the input keeps its default.
 */
package com.veltavo.player.featureconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults: 5000 ms interval and per-check timeout, 50 checks, 10000 ms total timeout, null URL.
 */
@Serializable
data class NetworkStatusMonitorConfig(
    @SerialName("network_status_check_interval_ms")
    val networkStatusCheckIntervalMs: Long = 5000L,
    @SerialName("network_status_check_count")
    val networkStatusCheckCount: Int = 50,
    @SerialName("network_status_check_timeout_ms")
    val networkStatusCheckTimeoutMs: Long = 5000L,
    @SerialName("network_status_check_total_timeout_ms")
    val networkStatusCheckTotalTimeoutMs: Long = 10000L,
    @SerialName("network_status_check_url")
    val networkStatusCheckUrl: String? = null
)
