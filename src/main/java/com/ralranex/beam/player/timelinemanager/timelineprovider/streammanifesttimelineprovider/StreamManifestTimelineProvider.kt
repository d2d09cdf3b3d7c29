/*
 * Publishes one timeline, derived from the manifest, through a state flow. Construction starts a
 * coroutine in streamScope that collects seekable-range updates. When a range arrives while the
 * flow still holds Constants.INVALID_TIMELINE, ManifestTimelineBuilder builds a timeline from that
 * range's start and duration. Later ranges build nothing once the flow holds a different timeline.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.streammanifesttimelineprovider

import com.veltavo.player.common.models.timeline.Timeline
import com.ralranex.beam.player.timelinemanager.common.Constants
import com.ralranex.beam.player.timelinemanager.common.models.StreamManifestType
import com.ralranex.beam.player.timelinemanager.common.seekablerange.ManifestSeekableRangeProvider
import com.ralranex.beam.player.timelinemanager.common.timelineprovider.TimelineProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The timeline provider that constructs a timeline from the given [ManifestSeekableRangeProvider]
 */
internal class StreamManifestTimelineProvider(
    private val streamScope: CoroutineScope,
    private val manifestSeekableRangeProvider: ManifestSeekableRangeProvider,
    private val streamManifestType: StreamManifestType,
    private val streamManifestTimelineBuilder: ManifestTimelineBuilder = ManifestTimelineBuilder()
) : TimelineProvider {
    /**
     * Starts as Constants.INVALID_TIMELINE, and that value also serves as the marker that no
     * timeline has been built yet.
     */
    override val timelineUpdates: MutableStateFlow<Timeline> =
        MutableStateFlow(Constants.INVALID_TIMELINE)

    init {
        initializeUpdateCollectors()
    }

    private fun initializeUpdateCollectors() {
        // The collector runs only as long as streamScope does, so cancelling that scope stops all
        // further timeline building.
        streamScope.launch {
            manifestSeekableRangeProvider.manifestSeekableRangeUpdates.collect {
                // Only the first seekable range received builds the timeline
                if (timelineUpdates.value == Constants.INVALID_TIMELINE) {
                    timelineUpdates.value =
                        streamManifestTimelineBuilder.buildTimeline(
                            it.startTimeMs,
                            it.durationMs,
                            streamManifestType
                        )
                }
            }
        }
    }
}
