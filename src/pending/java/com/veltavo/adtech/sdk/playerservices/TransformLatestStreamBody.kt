/*
 * Launches two child coroutines in the receiver scope that read startupEvents for the first
 * resolution-end event and the first selected stream. It builds a flow of timeline updates from
 * the consumer, then calls transform on the collector with the start event, both deferreds and
 * that flow. Nothing is awaited here, so transform decides when to wait on each deferred.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.PlaybackStateEvent.PlaybackInfoResolutionEndEvent
import com.veltavo.player.common.events.PlaybackStateEvent.PlaybackInfoResolutionStartEvent
import com.veltavo.player.common.models.StreamInfo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A suspending callable that
 *  1. starts waiting for the first PlaybackInfoResolutionEndEvent & the first selected stream (StreamInfo)
 *  2. provides them, together with the timeline updates, for the [transform]
 *
 * @see [transformLatestStream]
 */
internal suspend inline fun <T> CoroutineScope.transformLatestStreamBody(
    consumer: EventConsumer,
    observeOnScheduler: Scheduler,
    playerDestroyed: Observable<Unit>,
    noinline transform:
        suspend FlowCollector<T>.(
            playbackResolutionStart: PlaybackInfoResolutionStartEvent,
            firstPlaybackResolutionEnd: Deferred<Result<PlaybackInfoResolutionEndEvent>>,
            firstSelectedStream: Deferred<Result<StreamInfo>>,
            timelineUpdates: Flow<TimelineUpdatedEvent>
        ) -> Unit,
    collector: FlowCollector<T>,
    playbackResolutionStart: PlaybackInfoResolutionStartEvent?,
    startupEvents: Flow<Result<PlaybackStateEvent>>
) {
    // Both async blocks start before transform runs, so the two lookups on startupEvents proceed
    // alongside it rather than delaying it.
    val firstPlaybackResolutionEndEvent = async {
        startupEvents.firstPlaybackResolutionEndEvent()
    }

    val firstSelectedStream = async {
        startupEvents.firstSelectedStream()
    }

    // Updates are delivered on observeOnScheduler, and the stream completes once playerDestroyed
    // emits.
    val timelineUpdates = consumer
        .timelineUpdateObservable
        .observeOn(observeOnScheduler)
        .takeUntil(playerDestroyed)
        .asFlowWithReplay()

    // The start event is nullable in the signature but must be non-null here; a null throws
    // NullPointerException after both lookups have already been launched.
    transform(
        collector,
        playbackResolutionStart!!,
        firstPlaybackResolutionEndEvent,
        firstSelectedStream,
        timelineUpdates
    )
}
