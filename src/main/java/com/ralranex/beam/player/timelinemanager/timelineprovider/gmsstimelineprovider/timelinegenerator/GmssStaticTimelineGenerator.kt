/*
 * Builds a static playback timeline once from raw SSAI-info JSON, with a manifest-based fallback.
 * load() decodes the JSON and publishes the built timeline to the shared timelineUpdates flow, or
 * publishes the invalid-timeline marker on any exception. A collector launched at construction
 * watches seekable-range updates and, only while the flow holds that marker, replaces it with a
 * timeline built from the range's start and duration.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.timelinegenerator

import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.utils.log.PLogger
import com.ralranex.beam.player.timelinemanager.common.Constants
import com.ralranex.beam.player.timelinemanager.common.models.StreamManifestType
import com.ralranex.beam.player.timelinemanager.common.models.TimedMetadata
import com.ralranex.beam.player.timelinemanager.common.seekablerange.ManifestSeekableRangeProvider
import com.ralranex.beam.player.timelinemanager.common.timelineprovider.TimelineGenerator
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.ssaiinfoparser.SsaiInfoDeserializer
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.timelinebuilder.SsaiInfoTimelineBuilder
import com.ralranex.beam.player.timelinemanager.timelineprovider.streammanifesttimelineprovider.ManifestTimelineBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Generates a [Timeline] for playback scenarios involving SSAI.
 */
internal class GmssStaticTimelineGenerator(
    private val ssaiInfoRaw: String,

    private val streamManifestType: StreamManifestType,
    private val streamScope: CoroutineScope,
    private val manifestSeekableRangeProvider: ManifestSeekableRangeProvider,
    private val ssaiInfoDeserializer: SsaiInfoDeserializer = SsaiInfoDeserializer(),
    private val ssaiInfoTimelineBuilder: SsaiInfoTimelineBuilder = SsaiInfoTimelineBuilder(),
    private val streamManifestTimelineBuilder: ManifestTimelineBuilder = ManifestTimelineBuilder()
) : TimelineGenerator {

    /**
     * Shared state: load() sets it, and the range collector overwrites it only while it equals the
     * invalid marker.
     */
    override val timelineUpdates = MutableStateFlow<Timeline?>(null)

    init {
        // Launched from init, so the collector exists before load() runs and reacts to ranges
        // emitted after a failed load.
        listenForManifestSeekableRangeUpdates()
    }

    // Update timeline from the manifest's seekable range updates.
    private fun listenForManifestSeekableRangeUpdates() {
        streamScope.launch {
            // Each update re-checks the current value, so once a fallback timeline replaces the
            // marker, later ranges are ignored unless a build again yields the marker.
            manifestSeekableRangeProvider.manifestSeekableRangeUpdates.collect { manifestSeekableRange ->
                // only fall back to a manifest-based timeline when the SSAI-info timeline is invalid
                if (timelineUpdates.value == Constants.INVALID_TIMELINE) {
                    val updatedTimeline = streamManifestTimelineBuilder.buildTimeline(
                        manifestSeekableRange.startTimeMs,
                        manifestSeekableRange.durationMs,
                        streamManifestType
                    )
                    timelineUpdates.value = updatedTimeline
                }
            }
        }
    }

    // handle initial timeline build here since SSAI-info timeline is a static timeline
    override fun load() {
        try {
            // Parse failures (SsaiInfoSerializationException) and builder exceptions both land in
            // the catch below.
            val ssaiInfo = ssaiInfoDeserializer.parseSsaiInfoFromJson(ssaiInfoRaw)
            timelineUpdates.value = ssaiInfoTimelineBuilder.buildTimeline(ssaiInfo, streamManifestType)
        } catch (e: Exception) {
            PLogger.e("GmssStaticTimelineGenerator", "Failed to parse SsaiInfo json: $e")
            // Setting the marker hands timeline production over to the seekable-range collector.
            timelineUpdates.value = Constants.INVALID_TIMELINE
        }
    }

    /**
     * Static timeline, so timed metadata never changes it.
     */
    override fun timedMetadataUpdated(timedMetadata: List<TimedMetadata>) {
        // no implementation needed
    }
}
