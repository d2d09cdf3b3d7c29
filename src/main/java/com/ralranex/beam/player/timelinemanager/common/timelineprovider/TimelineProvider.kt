/*
 * Read-only contract for publishers of timelines; consumers see only a flow that may carry null.
 */
package com.ralranex.beam.player.timelinemanager.common.timelineprovider

import com.veltavo.player.common.models.timeline.Timeline
import kotlinx.coroutines.flow.Flow

interface TimelineProvider {
    /**
     * A flow of [Timeline] updates.
     */
    val timelineUpdates: Flow<Timeline?>
}
