package com.ralranex.beam.player.timelinemanager.common.timelineprovider

import com.veltavo.player.common.models.timeline.Timeline
import com.ralranex.beam.player.timelinemanager.common.models.TimedMetadata
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * Collects [TimedMetadata] updates from a timed metadata source and [TimelineGenerator].
 */
class DynamicTimelineProvider internal constructor (
    private val timedMetadataUpdates: SharedFlow<List<TimedMetadata>>,
    private val streamScope: CoroutineScope,
    private val timelineGenerator: TimelineGenerator
) : TimelineProvider {

    /**
     * Holds null until the generator emits its first timeline.
     */
    override val timelineUpdates: MutableStateFlow<Timeline?> = MutableStateFlow(null)

    init {
        initializeUpdateCollectors()
        timelineGenerator.load()
    }

    /**
     * Every time the [TimedMetadata] source updates and generated [Timeline] updates, we can emit an update.
     */
    private fun initializeUpdateCollectors() {
        streamScope.launch {
            // Each collector needs its own child coroutine: collecting a SharedFlow never returns,
            // so a second collect in the same coroutine would never start.
            launch {
                timedMetadataUpdates.collect {
                    timedMetadataUpdated(it)
                }
            }

            launch {
                // As a StateFlow, timelineUpdates drops a timeline equal to the current one and
                // gives slow collectors only the latest.
                timelineGenerator.timelineUpdates.collect(timelineUpdates)
            }
        }
    }

    /**
     * Forwards [TimedMetadata] source updates to the [TimelineGenerator].
     */
    private fun timedMetadataUpdated(timedMetadata: List<TimedMetadata>) {
        timelineGenerator.timedMetadataUpdated(timedMetadata)
    }
}
