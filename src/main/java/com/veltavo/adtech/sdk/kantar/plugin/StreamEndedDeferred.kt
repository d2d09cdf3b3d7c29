package com.veltavo.adtech.sdk.kantar.plugin

import com.veltavo.adtech.sdk.playerservices.StreamEnded
import com.veltavo.player.common.events.PlaybackStateEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx3.asFlow

/**
 * Extension of CoroutineScope
 * Suspends until the next [PlaybackStateEvent.PlaybackCompleteEvent] or
 * [PlaybackStateEvent.PlaybackSessionEndEvent] of the player
 *
 * @param plugin instance of [KantarPlugin] whose player events are observed
 * @return [StreamEnded.Completed]
 */
internal suspend fun CoroutineScope.streamEndedDeferred(
    plugin: KantarPlugin,
): StreamEnded.Completed {
    // Whichever of the two end events arrives first completes this call; first() then stops
    // collecting. If the source ends without one, first() throws NoSuchElementException.
    return plugin.playerEvents.playbackStateEventsObservable.asFlow()
        .filter {
            when (it) {
                is PlaybackStateEvent.PlaybackCompleteEvent,
                is PlaybackStateEvent.PlaybackSessionEndEvent -> true
                else -> false
            }
        }
        .map {
            StreamEnded.Completed
        }
        .first()
}
