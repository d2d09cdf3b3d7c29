/*
 * Chooses the timeline provider for a stream. A GMSS stream that carries a String "ssaiInfo" extra
 * gets a timeline generated from that value: a dynamic provider for dynamic manifest types, and a
 * static one otherwise. Every other stream falls back to a provider built from the stream manifest
 * alone. The private builder signals "not applicable" with null, and create turns that into the
 * fallback.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider

import com.ralranex.beam.player.timelinemanager.common.models.StreamMetadata
import com.ralranex.beam.player.timelinemanager.common.models.TimedMetadata
import com.ralranex.beam.player.timelinemanager.common.models.isDynamic
import com.ralranex.beam.player.timelinemanager.common.seekablerange.ManifestSeekableRangeProvider
import com.ralranex.beam.player.timelinemanager.common.timelineprovider.DynamicTimelineProvider
import com.ralranex.beam.player.timelinemanager.common.timelineprovider.StaticTimelineProvider
import com.ralranex.beam.player.timelinemanager.common.timelineprovider.TimelineProvider
import com.ralranex.beam.player.timelinemanager.common.timelineprovider.TimelineProviderFactory
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.timelinegenerator.GmssDynamicTimelineGenerator
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.timelinegenerator.GmssStaticTimelineGenerator
import com.ralranex.beam.player.timelinemanager.timelineprovider.streammanifesttimelineprovider.StreamManifestTimelineProvider
import com.ralranex.beam.player.timelinemanager.timelineprovider.videocontenttimelineprovider.timelinegenerator.PlaybackInfoVideoTimelineDecorator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

internal class GmssTimelineProviderFactory : TimelineProviderFactory {

    private fun createTimelineProvider(
        metadata: StreamMetadata,
        timedMetadataUpdates: StateFlow<List<TimedMetadata>>,
        manifestSeekableRangeProvider: ManifestSeekableRangeProvider,
        streamScope: CoroutineScope,
    ): TimelineProvider? {

        // Only a String value counts. A missing key or a value of another type gives null, which
        // routes even a GMSS stream to the manifest fallback.
        val gmssNavUrl = metadata.extras["ssaiInfo"] as? String

        return if (isGmss(metadata) && gmssNavUrl != null) {
            // The dynamic branch feeds the generator to DynamicTimelineProvider directly. The
            // static branch wraps its generator in PlaybackInfoVideoTimelineDecorator, which also
            // needs the stream metadata.
            if (metadata.streamManifestType.isDynamic) {

                DynamicTimelineProvider(
                    timedMetadataUpdates,
                    streamScope,
                    GmssDynamicTimelineGenerator(
                        gmssNavUrl,
                        metadata.streamManifestType,
                        manifestSeekableRangeProvider,
                        streamScope
                    )
                )
            } else {

                // The static generator takes the scope before the range provider, the reverse of
                // the dynamic generator's order.
                StaticTimelineProvider(
                    timedMetadataUpdates,
                    streamScope,
                    PlaybackInfoVideoTimelineDecorator(
                        GmssStaticTimelineGenerator(
                            gmssNavUrl,
                            metadata.streamManifestType,
                            streamScope,
                            manifestSeekableRangeProvider
                        ),
                        metadata,
                        streamScope
                    )
                )
            }
        } else {
            // Null here tells create to fall back to StreamManifestTimelineProvider.
            null
        }
    }

    /**
     * The match ignores case, so "GMSS" and "Gmss" both qualify.
     */
    private fun isGmss(streamMetadata: StreamMetadata): Boolean =
        streamMetadata.streamProvider.equals("gmss", ignoreCase = true)

    /**
     * This method never returns null, because any stream the GMSS path rejects still gets a
     * manifest-based provider with the same scope, range provider and manifest type.
     */
    override fun create(
        streamMetadata: StreamMetadata,
        timedMetadataUpdates: StateFlow<List<TimedMetadata>>,
        manifestSeekableRangeProvider: ManifestSeekableRangeProvider,
        streamScope: CoroutineScope
    ): TimelineProvider =
        createTimelineProvider(
            streamMetadata,
            timedMetadataUpdates,
            manifestSeekableRangeProvider,
            streamScope
        ) ?: StreamManifestTimelineProvider(
            streamScope,
            manifestSeekableRangeProvider,
            streamMetadata.streamManifestType
        )
}
