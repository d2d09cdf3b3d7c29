/*
 * Bridges a TimelineGenerator to the TimelineProvider contract. On construction it starts two
 * coroutines in streamScope: one passes each timed-metadata list to the generator, the other
 * copies each generator timeline into a state flow. It then calls load. Both collectors run for as
 * long as streamScope is active.
 */
package com.ralranex.beam.player.timelinemanager.common.timelineprovider

import com.veltavo.player.common.models.timeline.Timeline
import com.ralranex.beam.player.timelinemanager.common.models.TimedMetadata
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * A [TimelineProvider] which exposes the timeline produced by a [TimelineGenerator] that is loaded when the
 * provider is created.
 */
class StaticTimelineProvider(
    private val timedMetadataUpdates: StateFlow<List<TimedMetadata>>,
    private val streamScope: CoroutineScope,
    private val timelineGenerator: TimelineGenerator,
) : TimelineProvider {

    /**
     * Holds the latest timeline and is null until the generator emits. Being a state flow, it
     * skips an emission equal to the value it already holds.
     */
    override val timelineUpdates = MutableStateFlow<Timeline?>(null)

    init {
        initializeUpdateCollectors()
        timelineGenerator.load()
    }

    private fun initializeUpdateCollectors() {
        streamScope.launch {
            launch {
                timedMetadataUpdates.collect(::timedMetadataUpdated)
            }
            launch {
                timelineGenerator.timelineUpdates.collect { timeline ->
                    timelineUpdates.value = timeline
                }
            }
        }
    }

    private fun timedMetadataUpdated(timedMetadata: List<TimedMetadata>) {
        timelineGenerator.timedMetadataUpdated(timedMetadata)
    }
}
