/*
 * Combines the two earlier deferreds into one deferred resolution result by calling
 * awaitPlaybackResolutionResult inside a child coroutine of the receiver scope. That deferred is
 * passed to transform on the given collector, together with the start event and the timeline
 * updates, which are forwarded unchanged.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.events.PlaybackStateEvent.PlaybackInfoResolutionEndEvent
import com.veltavo.player.common.events.PlaybackStateEvent.PlaybackInfoResolutionStartEvent
import com.veltavo.player.common.models.StreamInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A suspending callable that
 *  1. starts waiting for the PlaybackInfoResolutionResult, and
 *  2. provides it for the [transform]
 *
 * @see [transformLatestStream]
 */
internal suspend inline fun <T> CoroutineScope.transformLatestStreamResultBody(
    noinline transform:
        suspend FlowCollector<T>.(
            playbackResolutionStart: PlaybackInfoResolutionStartEvent,
            playbackInfoDeferred: Deferred<PlaybackInfoResolutionResult>,
            timelineUpdates: Flow<TimelineUpdatedEvent>
        ) -> Unit,
    collector: FlowCollector<T>,
    playbackResolutionStart: PlaybackInfoResolutionStartEvent,
    timelineUpdates: Flow<TimelineUpdatedEvent>,
    firstPlaybackResolutionEnd: Deferred<Result<PlaybackInfoResolutionEndEvent>>,
    firstSelectedStream: Deferred<Result<StreamInfo>>
) {
    // Wrapping the await in async keeps transform from suspending on either input, so it can emit
    // items first and await the combined result only when it needs it.
    val playbackInfoDeferred = async {
        firstPlaybackResolutionEnd
            .awaitPlaybackResolutionResult(firstSelectedStream)
    }

    transform(
        collector,
        playbackResolutionStart,
        playbackInfoDeferred,
        timelineUpdates
    )
}
