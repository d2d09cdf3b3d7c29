/*
 * Contract for building the TimelineProvider of one stream from its metadata, a state flow of
 * timed-metadata lists, a manifest seekable-range provider and the coroutine scope its work runs
 * in.
 */
package com.ralranex.beam.player.timelinemanager.common.timelineprovider

import com.ralranex.beam.player.timelinemanager.common.models.StreamMetadata
import com.ralranex.beam.player.timelinemanager.common.models.TimedMetadata
import com.ralranex.beam.player.timelinemanager.common.seekablerange.ManifestSeekableRangeProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

interface TimelineProviderFactory {
    fun create(
        metadata: StreamMetadata,
        timedMetadataUpdates: StateFlow<List<TimedMetadata>>,
        seekableRangeProvider: ManifestSeekableRangeProvider,
        streamScope: CoroutineScope
    ): TimelineProvider
}
