/*
 * Adapts the player's RxJava event streams into the shared coroutine flows that the ticket-stub
 * domain consumes. All three flows come from the same EventConsumer and are shared in
 * overlayScope, so they live as long as that scope. Rx callbacks move to a scheduler built from
 * the SchedulerProvider before they are turned into flows. The stream flow builds each Stream from
 * the playback resolution plus the latest timeline, converting any ticket-stub ad with the
 * extension above. The stream flow starts lazily with no replay, while the other two start eagerly
 * and replay their latest value.
 */
package com.veltavo.adtech.sdk.ticketstub.playerservices

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.sdk.compat.services.playbackStartType
import com.veltavo.adtech.sdk.compat.services.streamType
import com.veltavo.adtech.sdk.playerservices.PlaybackInfoResolutionResult
import com.veltavo.adtech.sdk.playerservices.clientStreamType
import com.veltavo.adtech.sdk.playerservices.playbackId
import com.veltavo.adtech.sdk.playerservices.transformLatestStream
import com.veltavo.adtech.sdk.playerservices.wallClock
import com.veltavo.adtech.ticketstub.domain.interactor.PlaybackStates
import com.veltavo.adtech.ticketstub.domain.interactor.PlayerEvents
import com.veltavo.adtech.ticketstub.domain.interactor.Stream
import com.veltavo.adtech.ticketstub.domain.interactor.StreamStates
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.timeline.ChapterRange
import com.veltavo.player.common.events.PlaybackEvent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.rx3.asFlow

/**
 * Constructing the class does more than wire flows: the two eagerly shared flows start collecting
 * in overlayScope at once.
 */
internal class TicketStubPlayerEventsImpl(
    playerEvents: EventConsumer,
    overlayScope: CoroutineScope,
    schedulerProvider: SchedulerProvider = SchedulerProvider.default
) : PlayerEvents {
    // The player's event streams are RxJava 3; this runs their callbacks on the provider's scheduler.
    private val computation = Schedulers.from { schedulerProvider.computation().scheduleDirect(it) }

    /**
     * Each run of the transform emits StreamInitiating first and then one Streaming state per
     * timeline. Consecutive equal states are dropped. Because sharing is lazy with zero replay,
     * the upstream starts only with the first subscriber, and late subscribers see only later
     * states.
     */
    override val streams: SharedFlow<StreamStates> =
        transformLatestStream<StreamStates>(playerEvents, computation) { playbackResolutionStart, playbackEventDeferred, timelines ->
                emit(StreamStates.StreamInitiating)

                // If resolution did not succeed, the block returns here, so StreamInitiating stays
                // the last state that run emits.
                val (playbackInfoResolutionEndEvent, selectedStream) =
                    playbackEventDeferred.await() as? PlaybackInfoResolutionResult.Success ?: return@transformLatestStream

                // Timeline data is read again on every timeline emission, so the ad and session id
                // can change while the playback fields stay fixed for this run.
                timelines.collect { timeline ->
                    val timelineData = timeline.timeline.getData()
                    // The ad is the first non-linear entry typed "ticket-stub", or null when the
                    // timeline has none.
                    emit(
                        StreamStates.Streaming(
                            Stream(
                                ticketStubAd = timelineData.nonLinearAdData.firstOrNull { it.type == "ticket-stub" }?.toTicketStub(),
                                playbackId = playbackInfoResolutionEndEvent.playbackId,
                                playbackStartType = playbackResolutionStart.contentMetadata.playbackStartType,
                                videoId = playbackResolutionStart.contentMetadata.id,
                                streamType = selectedStream.streamType,
                                streamProviderSessionId = timelineData.streamProviderSessionId,
                                clientStreamType = playbackInfoResolutionEndEvent.playable.clientStreamType
                            )
                        )
                    )
                }
            }
            .distinctUntilChanged()
            .shareIn(overlayScope, SharingStarted.Lazily, 0)

    // Completes once a chapter range has become active.
    override val activeRegionIsChapter: SharedFlow<Boolean> =
        playerEvents.activeRangeChangeObservable
            .map { it.range is ChapterRange }
            .distinctUntilChanged()
            .takeUntil { it }
            .asFlow()
            .shareIn(overlayScope, SharingStarted.Eagerly, 1)

    /**
     * Events from the three sources are interleaved in arrival order and handled on the
     * computation scheduler. Unmapped events are dropped and repeats removed. The unlimited buffer
     * keeps the upstream from suspending on slow shared collectors. Eager sharing with replay 1
     * starts collection at construction and gives new subscribers the latest state.
     */
    override val playbackStates: SharedFlow<PlaybackStates> =
        Observable.merge<PlaybackEvent>(
            playerEvents.playbackStateEventsObservable,
            playerEvents.playbackProgressObservable,
            playerEvents.lifecycleEventObservable
        ).observeOn(computation)
            .asFlow()
            .mapNotNull { event ->
                when (event) {
                    is PlaybackStateEvent.PlayingEvent -> {
                        // Both positions are millisecond playhead values, one for the stream and
                        // one for the content, paired with the playhead's wall clock.
                        PlaybackStates.Playing(
                            streamPosition = Playback.Position(event.playheadData.streamPlayheadMs.timeMs),
                            contentPosition = Playback.Position(event.playheadData.contentPlayheadMs.timeMs),
                            wallClock = event.playheadData.wallClock
                        )
                    }
                    is PlaybackProgressEvent -> {
                        // Progress carries the same fields as Playing, so the two differ only by
                        // type, both for consumers and for the duplicate check.
                        PlaybackStates.Progress(
                            streamPosition = Playback.Position(event.playheadData.streamPlayheadMs.timeMs),
                            contentPosition = Playback.Position(event.playheadData.contentPlayheadMs.timeMs),
                            wallClock = event.playheadData.wallClock
                        )
                    }
                    is LifecycleEvent.OnDestroy -> PlaybackStates.Exiting
                    else -> null
                }
            }
            .distinctUntilChanged()
            .buffer(Channel.UNLIMITED)
            .shareIn(overlayScope, SharingStarted.Eagerly, 1)
}
