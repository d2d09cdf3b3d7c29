/*
 * Holds retry settings decoded by kotlinx.serialization; delayMillis reads the "backoffTimeMs"
 * key, and absent keys leave nulls.
 */
package com.veltavo.player.featureconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ErrorResiliencyConfig(
    @SerialName("retry_count")
    val retryCount: Int? = null,
    @SerialName("backoffTimeMs")
    val delayMillis: Long? = null
)
