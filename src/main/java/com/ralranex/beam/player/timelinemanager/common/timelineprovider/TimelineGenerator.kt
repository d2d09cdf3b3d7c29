/*
 * Contract for a timeline source: load starts it, timedMetadataUpdated feeds it metadata lists,
 * and timelines, possibly null, arrive on timelineUpdates.
 */
package com.ralranex.beam.player.timelinemanager.common.timelineprovider

import com.veltavo.player.common.models.timeline.Timeline
import com.ralranex.beam.player.timelinemanager.common.models.TimedMetadata
import kotlinx.coroutines.flow.Flow

interface TimelineGenerator {
    val timelineUpdates: Flow<Timeline?>
    fun load()
    fun timedMetadataUpdated(timedMetadata: List<TimedMetadata>)
}
