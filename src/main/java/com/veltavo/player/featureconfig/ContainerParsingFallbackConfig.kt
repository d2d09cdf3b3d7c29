/*
 * Holds container-parsing fallback settings decoded by kotlinx.serialization; absent keys leave it
 * disabled, with trackExclusionMs null.
 */
package com.veltavo.player.featureconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ContainerParsingFallbackConfig(
    @SerialName("enabled") val enabled: Boolean = false,
    @SerialName("track_exclusion_ms") val trackExclusionMs: Long? = null,
)
