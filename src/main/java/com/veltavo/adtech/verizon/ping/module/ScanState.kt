/*
 * Bundles a ping scan's state into one immutable data class; every field but latestTimeline has a
 * default, so a new state needs only a timeline and starts with nextTime at
 * PingModule.INVALID_VALUE.
 */
package com.veltavo.adtech.verizon.ping.module

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.timeline.TimelineInfo
import com.veltavo.adtech.core.modules.events.StreamTime

internal data class ScanState(
    val waitingForResponse: Boolean = false,
    val nextTime: Playback.Position = PingModule.INVALID_VALUE,
    val fromTime: Playback.Position? = null,
    val streamTime: StreamTime = StreamTime.zero,
    val sendEvent: Boolean = false,
    val type: PingModule.UpLynkEventType? = null,
    val isSeeking: Boolean = false,
    val isFirstEvent: Boolean = true,
    val latestTimeline: TimelineInfo
)
