/*
 * Decodes a playback quality threshold that is disabled by default, with frame_drops null when
 * absent.
 */
package com.veltavo.player.featureconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlaybackQualityThreshold(
  val enabled: Boolean = false,
  @SerialName("frame_drops")
  val frameDrops: FrameDrops? = null
)
