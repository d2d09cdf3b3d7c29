package com.veltavo.player.featureconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A json object with the following properties:
 * ```
 * {
 *   "content_duration_cutoff_ms": Long! (default = 120000) - the time to force heartbeat interval cadence
 *   "pre_cutoff_interval_ms": Long! (default = 10000) - the interval to fire heartbeat before the cutoff time
 *   "post_cutoff_interval_ms": Long! (default = 30000) - the interval to fire heartbeat after the cutoff time
 * }
 * ```
 */
@Serializable
data class ISDKHeartbeatConfig(
    @SerialName("content_duration_cutoff_ms") val contentDurationCutoffMs: Long = 120_000L,
    @SerialName("pre_cutoff_interval_ms") val preCutoffIntervalMs: Long = 10_000L,
    @SerialName("post_cutoff_interval_ms") val postCutoffIntervalMs: Long = 30_000L,
)
