package com.ralranex.beam.player.timelinemanager.seekmediator.gmssseekmediator.models

import com.veltavo.player.common.models.timeline.AdBreakRange
import com.veltavo.player.common.models.timeline.ContentRange

/**
 * Cached timeline data used for seek mediation.
 *
 * @property watchedAdBreakIndices Index of the ad breaks which are already watched.
 * @property adBreakRangeList It holds List of [AdBreakRange] items from the timeline
 * @property contentRangeList It holds List of [ContentRange] items from the timeline
 */
internal data class TimelineState(
    var watchedAdBreakIndices: MutableSet<Int> = mutableSetOf(),
    var adBreakRangeList: List<AdBreakRange> = emptyList(),
    var contentRangeList: List<ContentRange> = emptyList(),
)
