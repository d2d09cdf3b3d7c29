/*
 * Routes each accepted value to a handler chosen by the integer kind set at construction, casting
 * target, and sometimes value, to the type that branch needs. A kind and target that don't match
 * fail with ClassCastException only when accept runs, not when the object is built.
 */
package com.veltavo.adtech.sdk.compat

import app.events2.LoggerHolder
import app.events2.ProcessingErrorMessage
import callbacks.ValueConsumer
import com.veltavo.adtech.verizon.ping.module.PingModuleHandler
import com.veltavo.player.cast.CastManagerImpl
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.playbackinfo.DefaultMediaItemResolver
import com.veltavo.player.playbackinfo.PlaybackInfoSink
import com.veltavo.player.ui.core.overlay.OverlayCoordinator
import com.ralranex.player.overlay.beam.thumbnail.ThumbnailOverlayViewModel
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayViewModel
import engine.QueryEngine
import metrics.Metric
import sources.PairEventSource
import values.Pair2

/** Single consumer shared by several callbacks; behavior keyed on [kind], applied to [target]. */
class ConditionPredicate(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : ValueConsumer {
    override fun accept(value: Any?) {
        // Kinds 0 through 8 each have a branch; any other value, negative ones included, goes to
        // the overlay coordinator forward.
        when (kind) {
            0 -> AdTechCompatPlugin.dispatchPlaybackInfo(target as BoundFunctionDispatcher, value)
            1 -> CastManagerImpl.dispatchCallback(target as BoundFunctionDispatcher, value)
            2 -> ExoPlayerWrapper.dispatchCallback(target as BoundFunctionDispatcher, value)
            3 -> DefaultMediaItemResolver.dispatchToSink(target as PlaybackInfoSink, value)
            4 -> ThumbnailOverlayViewModel.dispatchCallback(target as BoundFunctionDispatcher, value)
            5 -> UpNextOverlayViewModel.dispatchToHandler(target as PingModuleHandler, value)
            // Value must be a Pair2; it is pushed onto the source's events stream unchanged.
            6 -> {
                val source = target as PairEventSource
                val pair = value as Pair2
                source.events.onNext(pair)
            }
            7 -> {
                val engine = target as QueryEngine
                val states = value as Pair2
                val tracker = engine.queryStateTracker
                tracker.track(states)
                val recorder = engine.metricsRecorder
                // Serialized after track so the metric includes the states just added; a null
                // result is recorded as length 0.
                val serialized = tracker.serializedState()
                // Reports the size of the serialized query states
                recorder.record(Metric("sdk_query_states_byte_total", serialized?.length ?: 0, emptyMap()))
            }
            8 -> {
                // Value must be a Throwable, logged with the fixed processing-error message.
                val holder = target as LoggerHolder
                val error = value as Throwable
                holder.logger.error(error, ProcessingErrorMessage)
            }
            else -> OverlayCoordinator.forwardAdPlayback(target as BoundFunctionDispatcher, value)
        }
    }
}
