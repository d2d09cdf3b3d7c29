/*
 * Maps seek start and seek end playback events to plugin events, using the playhead data carried
 * by the event; all other playback events are ignored.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.plugin

import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.timeline.LeafRange
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

internal class SeekRequestCollector(
    private val flow: FlowCollector<NielsenPluginEvent>,
    private val currentRangeState: StateFlow<LeafRange?>,
) : FlowCollector<PlaybackStateEvent> {

    override suspend fun emit(event: PlaybackStateEvent) {
        // Read at each event, so a seek is attributed to whichever range is current when it
        // arrives; with no current range, the event is dropped.
        val currentRange = currentRangeState.value ?: return
        val pluginEvent = when (event) {
            is PlaybackStateEvent.SeekStartEvent -> NielsenPluginEvent(
                NielsenPluginEvent.EventType.SEEK_START,
                currentRange,
                event.currentPlayheadData,
            )
            is PlaybackStateEvent.SeekEndEvent -> NielsenPluginEvent(
                NielsenPluginEvent.EventType.SEEK_END,
                currentRange,
                event.currentPlayheadData,
            )
            else -> return
        }
        this.flow.emit(pluginEvent)
    }
}
