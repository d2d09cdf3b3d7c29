/*
 * Builds one tracked Nielsen stream for a playback info resolution start and emits it to the
 * collector. First it derives the playing, range and playhead state and the event flows from the
 * plugin, then waits for resolution. On failure, when tracking is refused, or when stream creation
 * returns null, it returns without emitting. Otherwise it swaps the tracer, computes the duration,
 * and emits the stream with the merged, filtered event flow.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.plugin

import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.NielsenTelemetryMetadata
import com.veltavo.adtech.sdk.playerservices.PlaybackInfoResolutionResult
import com.veltavo.adtech.sdk.playerservices.playbackId
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.timeline.ContentRange
import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.stateIn
import timber.log.Timber

internal class NielsenDcrStreamHandler(
    private val plugin: NielsenDcrPlugin,
) {
    suspend fun handle(
        collector: FlowCollector<NielsenDcrStream>,
        event: PlaybackStateEvent.PlaybackInfoResolutionStartEvent,
        pirResultDeferred: Deferred<PlaybackInfoResolutionResult>,
        timelineUpdates: Flow<TimelineUpdatedEvent>,
    ) {
        // coroutineScope waits for every child launched here, such as the async and the stateIn
        // collection, so handle stays suspended after emit or an early return until they finish or
        // are cancelled.
        coroutineScope {
            // Started before the await, so stream end is watched while resolution is still
            // running.
            val streamEndedDeferred = async { plugin.streamEnded(this) }
            val playingState = plugin.getPlayingState(this)
            val currentRangeState = plugin.getCurrentRangeState(this)
            val playheadState = plugin.getPlayheadState(this)
            val rangeChangeFlow = plugin.buildRangeChangeFlow(currentRangeState, playheadState)
            val pauseResumeFlow = plugin.buildPauseResumeFlow(currentRangeState)
            val seekRequestFlow = plugin.buildSeekRequestFlow(currentRangeState)
            val streamEndFlow = plugin.buildStreamEndFlow(streamEndedDeferred, currentRangeState, playheadState)

            // Suspends until resolution finishes; any result other than Success ends handling with
            // nothing emitted.
            val pirResult = pirResultDeferred.await()
            if (pirResult !is PlaybackInfoResolutionResult.Success) {
                return@coroutineScope
            }

            // The suspending stateIn waits for the first timeline update, so timelineState.value
            // is already set when the duration is read.
            val timelineState = timelineUpdates.stateIn(this)

            val streamMode = pirResult.selectedStream.streamMode
            val loadTimeMillis = plugin.getCurrentTimestampMs()

            val initialMetadata = NielsenTelemetryMetadata(
                event.contentMetadata.id,
                event.playbackId,
                streamMode.streamingManifestType,
                Position(0L),
                Position(0L),
            )

            // Ends the previous session's tracer before replacing it; the new tracer is null when
            // telemetry is null.
            plugin.tracer?.endStream()
            plugin.tracer = plugin.telemetry?.createTracerForNielsenPlaybackSession(initialMetadata, plugin.config)

            // The decision uses the selected stream, the current session state and the new tracer.
            val shouldTrackStream = plugin.interactor.shouldTrackStream(
                pirResult.selectedStream,
                plugin.sessionState.value,
                plugin.tracer,
            )

            if (!shouldTrackStream) {
                Timber.tag("NielsenDcrPlugin")
                Timber.d("Nielsen DCR capability disabled or consent not given, not tracking this stream")
                return@coroutineScope
            }

            // Only VOD streams report a duration: the sum of all content ranges in the timeline
            val videoDuration = if (streamMode == StreamMode.Vod) {
                // Example: ContentRange children of 30000 ms and 45000 ms give Duration(75000);
                // other child types are skipped.
                Duration(
                    timelineState.value.timeline.children
                        .filterIsInstance<ContentRange>()
                        .sumOf { it.durationMs.durationMs },
                )
            } else {
                // Streams in any mode other than Vod report zero duration.
                Duration(0L)
            }

            val initialVideoMetadata = event.contentMetadata.toNielsenVideoMetadata(
                streamMode,
                event.playbackId,
                videoDuration,
            )

            plugin.logChannelDelineation(initialVideoMetadata)

            val mergedEventsFlow = plugin.getMergedEventsFlow(
                rangeChangeFlow,
                pauseResumeFlow,
                seekRequestFlow,
                playingState,
                currentRangeState,
                playheadState,
            )
            // Regular events stop once the stream has ended; the stream end events still pass through
            val eventsFlow = merge(mergedEventsFlow.takeUntil(streamEndedDeferred), streamEndFlow)
                .suppressEventsWhenNotPlaying()
                .deduplicateEvents(streamMode)

            // A null result ends handling, so no stream is emitted.
            val streamWithFactory = plugin.createNielsenStreamAndFactory(
                initialVideoMetadata,
                loadTimeMillis,
                playheadState,
                eventsFlow,
            ) ?: return@coroutineScope

            val config = plugin.config
            Timber.tag("NielsenDcrPlugin")
            Timber.d(
                "Nielsen DCR stream started for playbackId ${event.playbackId} in region " +
                    "${config.region} with streamMode $streamMode",
            )

            // Emitted only after all the checks above pass, at most once per call.
            collector.emit(streamWithFactory)
        }
    }
}
