/*
 * A serializable list of named on/off feature flags for a playback session.
 */
package com.veltavo.player.common.models

import kotlinx.serialization.Serializable

@Serializable
data class PlaybackSessionConfig(
    val features: List<Feature>
) {
    @Serializable
    data class Feature(
        val name: String,
        val enabled: Boolean
    )
}
