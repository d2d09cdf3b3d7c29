/*
 * Serializable flow message with three optional strings that default to null, plus a required
 * extras map.
 */
package com.veltavo.player.reporting

import kotlinx.serialization.Serializable

@Serializable
data class ForensicsFlowMessage(
    val cancellationReason: String? = null,
    val isErrorRecoverable: String? = null,
    val errorCause: String? = null,
    val extras: Map<String, String>
)
