/*
 * Turns playback state events into Nielsen pause and resume events tagged with the currently
 * active range. A paused event sets the shared flag and yields PAUSE. Any later event yields
 * RESUME while the flag is set, and this class never clears the flag. Nothing is emitted while no
 * range is current.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.plugin

import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.timeline.LeafRange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

internal class NielsenDcrPauseResumeFilter(
    private val source: Flow<PlaybackStateEvent>,
    private val currentRangeState: StateFlow<LeafRange?>,
    private val hasPaused: NielsenDcrPauseResumeFilter.BooleanHolder,
) : Flow<NielsenPluginEvent> {
    /**
     * Mutable box so the paused flag can be shared with its creator and survives separate
     * collections of this flow.
     */
    class BooleanHolder(var value: Boolean)

    override suspend fun collect(collector: FlowCollector<NielsenPluginEvent>) {
        source.collect { event ->
            val currentRange = currentRangeState.value
            val pluginEvent = when {
                // Checked first, so a pause with no current range neither emits nor sets the flag.
                currentRange == null -> null
                event is PlaybackStateEvent.PausedEvent -> {
                    hasPaused.value = true
                    NielsenPluginEvent(
                        NielsenPluginEvent.EventType.PAUSE,
                        currentRange,
                        event.playheadData,
                    )
                }
                // Any non-pause event counts here, so after one pause every later event with a
                // range emits RESUME.
                hasPaused.value -> NielsenPluginEvent(
                    NielsenPluginEvent.EventType.RESUME,
                    currentRange,
                    event.playheadData,
                )
                else -> null
            }
            if (pluginEvent != null) {
                collector.emit(pluginEvent)
            }
        }
    }
}
