/*
 * Suspendable predicate that returns true only for playing events, so paused and every other state
 * give false.
 */
package com.veltavo.adtech.sdk.dynamicpromo

import com.veltavo.player.common.events.PlaybackStateEvent

internal class PlayingEventPredicate : suspend (PlaybackStateEvent) -> Boolean {
    override suspend fun invoke(event: PlaybackStateEvent): Boolean {
        return event is PlaybackStateEvent.PlayingEvent
    }
}
