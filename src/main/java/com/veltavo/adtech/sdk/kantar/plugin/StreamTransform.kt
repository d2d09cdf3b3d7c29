/*
 * Turns a playback-info-resolution start event into an emission on the given collector. It hands
 * the work to a StreamTransformBody running inside a child coroutine scope.
 */
package com.veltavo.adtech.sdk.kantar.plugin

import com.veltavo.adtech.sdk.playerservices.PlaybackInfoResolutionResult
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StreamTransform(private val plugin: KantarPlugin) {
    suspend operator fun invoke(
        it: FlowCollector<KantarStream>,
        event: PlaybackStateEvent.PlaybackInfoResolutionStartEvent,
        pirResultDeferred: Deferred<PlaybackInfoResolutionResult>,
        timelineUpdatedEventEvent: Flow<TimelineUpdatedEvent>,
    ) {
        // coroutineScope keeps invoke suspended until every child launched by invokeSuspend
        // completes, and cancels the rest if one fails.
        coroutineScope {
            StreamTransformBody(
                plugin,
                pirResultDeferred,
                event,
                it
            ).run { invokeSuspend() }
        }
    }
}
