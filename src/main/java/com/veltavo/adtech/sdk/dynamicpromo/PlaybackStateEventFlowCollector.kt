/*
 * Passes paused and playing events downstream unchanged and in order.
 */
package com.veltavo.adtech.sdk.dynamicpromo

import com.veltavo.player.common.events.PlaybackStateEvent
import kotlinx.coroutines.flow.FlowCollector

internal class PlaybackStateEventFlowCollector(
    private val downstream: FlowCollector<PlaybackStateEvent>,
) : FlowCollector<PlaybackStateEvent> {

    override suspend fun emit(value: PlaybackStateEvent) {
        // Any other playback state subtype is dropped here without an error or any signal
        // downstream.
        if (value is PlaybackStateEvent.PausedEvent || value is PlaybackStateEvent.PlayingEvent) {
            downstream.emit(value)
        }
    }
}
