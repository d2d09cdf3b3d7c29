/*
 * Bundles a timeline, its content duration in milliseconds, a seekable range and an update flag
 * into one playhead-aware playback event.
 */
package com.veltavo.player.common.events

import com.veltavo.player.common.models.ManifestSeekableRange
import com.veltavo.player.common.models.timeline.Timeline

data class TimelineUpdatedEvent(
    val timeline: Timeline,
    val contentDurationMs: Long,
    val seekableRange: ManifestSeekableRange,
    val isTimelineUpdated: Boolean
) : PlayheadAwarePlaybackEvent()
