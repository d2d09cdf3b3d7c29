/*
 * Wraps another timeline generator and republishes each timeline it emits after merging in video
 * periods read from the stream metadata extras. load launches the collector in the stream scope
 * before it loads the wrapped generator, and each emission is decorated before it is stored. Timed
 * metadata goes to the wrapped generator unchanged.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.videocontenttimelineprovider.timelinegenerator

import com.veltavo.player.common.models.timeline.Timeline
import com.ralranex.beam.player.timelinemanager.common.models.StreamMetadata
import com.ralranex.beam.player.timelinemanager.common.models.TimedMetadata
import com.ralranex.beam.player.timelinemanager.common.models.VideoPeriod
import com.ralranex.beam.player.timelinemanager.common.timelineprovider.TimelineGenerator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class PlaybackInfoVideoTimelineDecorator(
    private val timelineGenerator: TimelineGenerator,
    private val streamMetadata: StreamMetadata,
    private val streamScope: CoroutineScope,
    private val playbackInfoVideoTimelineMerger: PlaybackInfoVideoTimelineMerger = PlaybackInfoVideoTimelineMerger()
) : TimelineGenerator {

    /**
     * Starts as null and then holds the latest decorated timeline; a null from the wrapped
     * generator stays null.
     */
    override val timelineUpdates: MutableStateFlow<Timeline?> = MutableStateFlow(null)

    override fun load() {
        initializeUpdateCollectors()
        timelineGenerator.load()
    }

    override fun timedMetadataUpdated(timedMetadata: List<TimedMetadata>) {
        timelineGenerator.timedMetadataUpdated(timedMetadata)
    }

    private fun initializeUpdateCollectors() {
        streamScope.launch {
            timelineGenerator.timelineUpdates.collect { timeline ->
                timelineUpdates.value = decorate(timeline)
            }
        }
    }

    private fun decorate(receivedTimeline: Timeline?): Timeline? {
        // The extras are read again on every emission. A missing or non-list entry gives an empty
        // list, which leaves the timeline as received. Elements that are not VideoPeriod are
        // dropped.
        val videoPeriods: List<VideoPeriod> =
            (streamMetadata.extras["videoPeriods"] as? List<Any>)
                ?.filterIsInstance<VideoPeriod>() ?: listOf()
        return playbackInfoVideoTimelineMerger.merge(videoPeriods, receivedTimeline)
    }

}
