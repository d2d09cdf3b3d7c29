/*
 * Holds the network's capabilities and the last transport type seen, as text.
 */
package com.veltavo.player.common.playbackinfo.capabilities

data class Network(
    val capabilities: Capability,
    val lastKnownStatus: LastKnownStatus
)

data class LastKnownStatus(val networkTransportType: String)
