/*
 * Routes each accepted value to one handler chosen by the integer kind, casting the captured
 * target to the type that handler needs. Kind 0 reads event and segment totals from an IntPair and
 * writes them into the recorder's SDK metrics snapshot through a MetricsMapperFunction. Kinds 1 to
 * 9 pass the value to a static forwarding method on a player, adapter or overlay class, and any
 * other kind goes to the lifecycle handler. The kind must match the target's runtime type, or the
 * cast throws ClassCastException.
 */
package metrics

import com.veltavo.adtech.core.coordinator.observables.CoordinatorEventFunction
import com.veltavo.adtech.core.modules.events.BoundEventMapperFunction
import com.veltavo.adtech.nielsen.dcr.module.ModuleCallbackDispatcher
import com.veltavo.adtech.sdk.compat.adapter.PlayerAdapter
import com.veltavo.mediamelon.plugin.MediaMelonPlugin
import com.veltavo.player.DefaultPlayer
import com.veltavo.player.cast.receiver.RemotePlayerStatusHandler
import com.veltavo.player.exoplayer.DispatchingFunction
import com.veltavo.player.exoplayer.ExoPlayerEventHandler
import com.veltavo.player.multiinstance.AudioFocusManager
import com.veltavo.player.tracks.TrackManagerBase
import com.permutive.android.metrics.SdkMetrics
import com.ralranex.player.overlay.beam.contentdiscovery.ContentDiscoveryOverlayViewModel
import com.ralranex.player.overlay.beam.playeractivityindicator.PlayerActivityIndicatorOverlayViewModel
import com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlay
import functions.ValueConsumer
import tuple.IntPair

/** Consumer whose behaviour is selected by [kind]; [target] is the captured receiver. */
class DispatchingConsumer(private val kind: Int, private val target: Any) : ValueConsumer<Any> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any) {
        // Any kind outside 0 to 9, negatives included, falls through to the final branch.
        when (kind) {
            0 -> {
                val recorder = target as MetricRecorder
                val counts = value as IntPair
                val totalEvents = counts.totalEvents
                val totalSegments = counts.totalSegments
                // MetricsMapperFunction kind 0 takes the segment count first and the event count
                // second, so this argument order is what puts each total into the right SdkMetrics
                // component.
                recorder.metricUpdater.update(
                    MetricsMapperFunction(0, totalSegments, totalEvents) as (SdkMetrics) -> SdkMetrics?,
                )
            }
            1 -> DefaultPlayer.forwardInstrumentationCallback(target as ModuleCallbackDispatcher, value)
            2 -> RemotePlayerStatusHandler.acceptProgressUpdate(target as ModuleCallbackDispatcher, value)
            3 -> ExoPlayerEventHandler.forwardPlayerEvent(target as DispatchingFunction, value)
            4 -> TrackManagerBase.forwardTrackEvent(target as BoundEventMapperFunction, value)
            5 -> ContentDiscoveryOverlayViewModel.forwardTabContentEvent(target as ModuleCallbackDispatcher, value)
            6 -> PlayerActivityIndicatorOverlayViewModel.forwardUiEvent(target as ModuleCallbackDispatcher, value)
            7 -> SkipSectionOverlay.consumeUiEvent(target as ModuleCallbackDispatcher, value)
            8 -> PlayerAdapter.consumeLogEvent(target as CoordinatorEventFunction, value)
            9 -> AudioFocusManager.forwardFocusEvent(target as ModuleCallbackDispatcher, value)
            else -> MediaMelonPlugin.acceptLifecycleEvent(target as ModuleCallbackDispatcher, value)
        }
    }
}
