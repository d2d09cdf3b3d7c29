/*
 * Holds a serializable on/off flag and a map from each stream mode to a list of codec strings.
 */
package com.veltavo.player.featureconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields have defaults, so input missing either key decodes as disabled or with an empty map.
 */
@Serializable
data class PreferredVideoCodecsConfig(
    val enabled: Boolean = false,
    @SerialName("stream_mode_preferred_codecs_map")
    val streamModePreferredCodecsMap: Map<VideoCodecStreamMode, List<String>> = emptyMap(),
)
