package com.ralranex.player.overlay.beam.playercontrols.models

import com.veltavo.player.common.core.ContentTime
import kotlinx.serialization.Serializable

/**
 * Data class representing a single entry in the Ad Automation timed metadata payload.
 *
 * @property adStartTime The start time of the ad as a [ContentTime]
 * @property adDuration The duration of the ad
 */
@Serializable
data class AdAutomationData(
    val adStartTime: ContentTime,
    val adDuration: Long,
)
