/*
 * Holds a playable together with its primary and fallback playback responses, any of which may be
 * null.
 */
package com.veltavo.adtech.sdk.compat

import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.player.common.models.Playable

data class PlaybackInfoTimelines(
    val playable: Playable?,
    val primaryTimeline: PlaybackResponse?,
    val fallbackTimeline: PlaybackResponse?,
)
