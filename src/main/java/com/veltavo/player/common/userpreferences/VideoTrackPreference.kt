package com.veltavo.player.common.userpreferences

import kotlinx.serialization.Serializable

/**
 * User preferences for the video track.
 *
 * @param autoBitrate Whether the bitrate is chosen automatically.
 * @param bitrate The preferred bitrate, if any.
 */
@Serializable
data class VideoTrackPreference(
    val autoBitrate: Boolean = true,
    val bitrate: BitrateType? = null
)
