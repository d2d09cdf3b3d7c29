package com.veltavo.player.common.models.timeline.extensions

import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.timeline.Timeline

/**
 * A timeline with the given time fields replaced; its data, anchor, initial position and children
 * come from this one.
 */
fun Timeline.copy(
    startTimeMs: StreamTime = this.startTimeMs,
    durationMs: Duration = this.durationMs,
    endTimeMs: StreamTime = this.endTimeMs,
    windowStartTimeMs: Long? = this.windowStartTimeMs,
    isManifestTypeDynamic: Boolean = this.isManifestTypeDynamic,
): Timeline = Timeline(
    startTimeMs = startTimeMs,
    durationMs = durationMs,
    endTimeMs = endTimeMs,
    windowStartTimeMs = windowStartTimeMs,
    isManifestTypeDynamic = isManifestTypeDynamic,
    anchorUtcTimeMs = anchorUtcTimeMs,
    getData = getData,
    initialPlaybackPosition = initialPlaybackPosition,
    createChildren = createChildren
)
