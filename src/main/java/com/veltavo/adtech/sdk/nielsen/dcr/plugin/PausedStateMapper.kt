/*
 * Turns a stream of playback state events into a stream of Booleans for the paused state.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.plugin

import com.veltavo.player.common.events.PlaybackStateEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
private class PausedStateMapper(
    private val upstream: Flow<PlaybackStateEvent>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Every upstream event produces false, whatever state it carries.
        upstream.collect(pausedStateMapperCollector { collector.emit(false) })
    }
}
