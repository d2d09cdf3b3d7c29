/*
 * Bundles the end of playback resolution and the selected stream into one deferred pair, started
 * in the background, and passes it with the startup's other inputs to a caller-supplied transform.
 * The pair is ready only once both deferreds are complete, and the resolution end is awaited
 * first.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow

/** Waits for the end of playback resolution and for the selected stream. */
internal suspend fun resultDeferredBody(
    playbackResolutionEnd: CompletableDeferred<PlaybackStateEvent>,
    selectedStream: CompletableDeferred<PlaybackStateEvent>,
): Pair<PlaybackStateEvent, PlaybackStateEvent> = playbackResolutionEnd.await() to selectedStream.await()

/**
 * Starts the resolution result in the background and hands it to [transform] together
 * with the other streams of the startup.
 */
internal suspend fun PlaybackFlowCollector.transformStreamResults(
    transform: suspend PlaybackFlowCollector.(
        playbackResolutionStart: PlaybackStateEvent.PlaybackInfoResolutionStartEvent,
        resultDeferred: Deferred<Pair<PlaybackStateEvent, PlaybackStateEvent>>,
        streamEnded: CompletableDeferred<Unit>,
        timelineUpdates: Flow<TimelineUpdatedEvent>,
    ) -> Unit,
    playbackResolutionStart: PlaybackStateEvent.PlaybackInfoResolutionStartEvent,
    streamEnded: CompletableDeferred<Unit>,
    timelineUpdates: Flow<TimelineUpdatedEvent>,
    playbackResolutionEnd: CompletableDeferred<PlaybackStateEvent>,
    selectedStream: CompletableDeferred<PlaybackStateEvent>,
) {
    coroutineScope {
        // The pair is started before transform runs, so transform can await it later. If either
        // deferred fails, the pair fails too, and if either is never completed, the pair never
        // completes.
        val resultDeferred = async { resultDeferredBody(playbackResolutionEnd, selectedStream) }
        // coroutineScope returns only when transform and the async pair have both finished, so a
        // pair still waiting keeps this call suspended.
        transform(this@transformStreamResults, playbackResolutionStart, resultDeferred, streamEnded, timelineUpdates)
    }
}
