/*
 * Wraps a stream of playback state events and passes each one through unchanged, except completion
 * and session-end events, which are dropped. Nothing runs until collect is called, and each
 * collection collects the upstream again.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.plugin

import com.veltavo.player.common.events.PlaybackStateEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PlayheadFilterFlow(
    private val upstream: Flow<PlaybackStateEvent>
) : Flow<PlaybackStateEvent> {
    override suspend fun collect(collector: FlowCollector<PlaybackStateEvent>) {
        upstream.collect { event ->
            if (event !is PlaybackStateEvent.PlaybackCompleteEvent &&
                event !is PlaybackStateEvent.PlaybackSessionEndEvent
            ) {
                collector.emit(event)
            }
        }
    }
}
