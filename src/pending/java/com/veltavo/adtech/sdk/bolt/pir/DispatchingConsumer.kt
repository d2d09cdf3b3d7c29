/*
 * A ValueConsumer whose accept sends each value to one of several handlers, chosen by an index
 * fixed at construction. Each case casts target and value to the types it expects, so a mismatch
 * throws ClassCastException. Case 6 holds its own logic: it compares the segment ids in a query
 * state with the processor's known segments, logs each stage, turns the differences into segment
 * events, processes them and stores them. Every index other than 0 to 7 falls to the last branch.
 */
package com.veltavo.adtech.sdk.bolt.pir

import com.veltavo.adtech.core.coordinator.helpers.MappingDispatcher
import com.veltavo.adtech.nielsen.dcr.module.ModuleBoundFunctionDispatcher
import com.veltavo.adtech.permutive.adapter.PermutiveAdapterImpl
import com.veltavo.adtech.sdk.viewability.plugin.ViewabilityInteractor
import com.veltavo.mux.network.MuxNetworkClient
import com.veltavo.mux.plugin.MuxPlugin
import com.veltavo.player.cast.CastFunctionDispatcher
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlayViewModel
import com.ralranex.player.plugins.beam.progressreporter.ProgressReportingPlugin
import diagnostics.SegmentChangeLogMessage
import functions.ValueConsumer
import app.network.SdkInfoSupplier
import queries.SegmentIdExtractor
import app.events2.DependencyProvider
import app.events2.EventListToSegmentEventsMapper
import segments.PairHandler
import app.events2.QueryStateSetLogMessage
import app.events2.QueryStatesLogMessage
import app.events2.SegmentEventProcessor
import app.events2.SegmentSelector
import segments.StreamSegmentReducer
import app.events2.UserIdAndSessionId
import timing.TimedEventSource
import java.util.Date

/**
 * Consumer that forwards each value to the handler selected by [caseIndex], passing [target] along.
 */
class DispatchingConsumer(
    @JvmField val caseIndex: Int,
    @JvmField val target: Any,
) : ValueConsumer {
    override fun accept(value: Any?) {
        when (caseIndex) {
            0 -> BoltPlaybackRequestAdParametersProviderImpl.acceptError(target as AdParamsErrorCallback, value)
            1 -> RatingsAndAdvisoriesOverlayViewModel.consumeMetadataOutcome(target as MappingDispatcher, value)
            2 -> ProgressReportingPlugin.acceptProgressResult(target as MappingDispatcher, value)
            3 -> {
                val f = target as PairHandler
                // Case 3 expects a Pair and passes its two halves to the handler as separate
                // arguments.
                val p = value as Pair<*, *>
                f.invoke(p.first, p.second)
            }
            4 -> PermutiveAdapterImpl.acceptCastEvent(target as CastFunctionDispatcher, value)
            5 -> ViewabilityInteractor.acceptAdEvent(target as ModuleBoundFunctionDispatcher, value)
            6 -> {
                val processor = target as SegmentEventProcessor
                @Suppress("UNCHECKED_CAST")
                val timedEvents = value as TimedEventSource<Triple<UserIdAndSessionId, Map<String, Any?>, Int>>
                // The second element of the triple is the query state map; segments are looked up
                // in it by their string form.
                val queryState = timedEvents.value.second
                // Date(long) reads the event time as milliseconds since the epoch.
                val queryDate = Date(timedEvents.time)

                processor.logger.log(QueryStatesLogMessage(queryState = queryState))

                val segmentIdsFromQueryState = SegmentIdExtractor.extractSegmentIds(queryState = queryState)
                processor.logger.log(QueryStateSetLogMessage(querySegmentIds = segmentIdsFromQueryState))

                val existingSegmentsFromPlayerState = processor.segments.filter { queryState.containsKey(key = it.toString()) }

                // Extracted ids with no matching player segment. For example, extracted {A} with
                // player segments [B] where "B" is a key gives {A} here and {B} at the next set.
                val queryStateInactiveSegmentIds = segmentIdsFromQueryState.toMutableSet()
                queryStateInactiveSegmentIds.removeAll(elements = existingSegmentsFromPlayerState)
                val completedAdSegments = queryStateInactiveSegmentIds.asSequence().map(SegmentSelector.INSTANCE_B)

                // Player segments present as keys but absent from the extracted ids.
                val segmentsStartingAds = existingSegmentsFromPlayerState.toMutableSet()
                segmentsStartingAds.removeAll(elements = segmentIdsFromQueryState)
                val startingAdSegments = segmentsStartingAds.asSequence().map(StreamSegmentReducer.INSTANCE)

                processor.logger.log(SdkInfoSupplier(1, existingSegmentsFromPlayerState))
                processor.logger.log(SegmentChangeLogMessage(1, completedAdSegments))
                processor.logger.log(DependencyProvider(1, startingAdSegments))

                // This is a lazy Sequence. If processEvents iterates it, toList below iterates it
                // again and reruns the mapper for each element.
                val streamSegments = sequenceOf(startingAdSegments, completedAdSegments).flatMap(
                    EventListToSegmentEventsMapper(
                        processor = processor,
                        querySegmentIds = segmentIdsFromQueryState,
                        queryDate = queryDate,
                    ),
                )

                val eventList = timedEvents.value
                // The third element of the triple is passed through as the session's event cap.
                val maxEvents = eventList.third

                processor.processEvents(userId = eventList.first.userId, segmentEvents = streamSegments)

                val segmentsToPersist = streamSegments.toList()
                // The DAO is only called when at least one segment event was produced.
                if (segmentsToPersist.isNotEmpty()) {
                    val dao = processor.eventDao
                    dao.insertEvents(sessionMaxEvents = maxEvents, segments = *segmentsToPersist.toTypedArray())
                }
            }
            7 -> MuxNetworkClient.acceptPostEvent(target as CastFunctionDispatcher, value)
            else -> {
                // Also reached by negative or out-of-range indices.
                MuxPlugin.forwardSelectedAudioTrackChangeEvent(
                    target as com.veltavo.player.cast.CastFunctionDispatcher,
                    value,
                )
            }
        }
    }
}
