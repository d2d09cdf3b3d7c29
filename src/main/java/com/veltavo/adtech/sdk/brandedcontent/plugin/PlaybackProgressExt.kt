/*
 * Pairs a progress event with a flag marking it as a seek end's playhead.
 */
package com.veltavo.adtech.sdk.brandedcontent.plugin

import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.models.PlayheadData

/**
 * The defaults give a playhead at zero with no seek.
 */
data class PlaybackProgressExt(
    val progress: PlaybackProgressEvent = PlaybackProgressEvent(PlayheadData(StreamTime(0L), ContentTime(0L), 0L)),
    var seekEnded: Boolean = false
)
