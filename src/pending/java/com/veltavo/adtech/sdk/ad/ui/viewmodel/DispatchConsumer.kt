/*
 * Routes every accepted value, together with a fixed target, to a handler chosen by kind, which is
 * set once at construction. Kinds 0 to 11 each have a branch. Any other kind goes to the lifecycle
 * observer callback. Most branches pass the value through unchanged and only cast the target. Kind
 * 8 instead unpacks the value and calls the sync engine directly. A target that doesn't match the
 * kind throws ClassCastException on the first accept.
 */
package com.veltavo.adtech.sdk.ad.ui.viewmodel

import callbacks.EventCallback
import com.veltavo.adtech.adskip.AdSkipModule
import com.veltavo.adtech.common.network.EventDispatchFunction
import com.veltavo.adtech.core.modules.events.LifecycleEventFunction
import com.veltavo.adtech.eventstreams.module.observables.MappingFunction
import com.veltavo.adtech.googlepal.GooglePalDispatchFunction
import com.veltavo.adtech.ssaibeaconing.module.observables.SubscribeToBeaconSentEventsKt
import com.veltavo.player.DefaultPlayer
import com.veltavo.player.tracks.text.TextTrackManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.permutive.android.engine.model.LookalikeData
import com.ralranex.player.overlay.beam.error.ui.ErrorOverlayViewModel
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlayViewModel
import com.ralranex.player.overlay.beam.trackselection.TrackSelectionOverlayViewModel
import com.ralranex.player.overlay.beam.watermark.WatermarkOverlayViewModel
import engine.SyncEngine
import functions.ValueConsumer
import tv.milevex.videolib.PlayerSDKPlayerManager
import tuples.EventSource
import tuples.ValuePair

/**
 * Consumer that forwards each value, together with [target], to the callback selected by [kind].
 */
class DispatchConsumer(
    val kind: Int,
    val target: Any
) : ValueConsumer<Any> {
    /**
     * Seven kinds (1 to 6 and 9) share the GooglePalDispatchFunction target type but call
     * different handlers. The kind, not the target type, decides the handler.
     */
    override fun accept(p0: Any) {
        when (kind) {
            0 -> ServerSideAdOverlayViewModel.handleEventBatch(target as EventBatchMapper, p0)
            1 -> SubscribeToBeaconSentEventsKt.forwardSentEvent(target as GooglePalDispatchFunction, p0)
            2 -> DefaultPlayer.forwardCastEventCallback(target as GooglePalDispatchFunction, p0)
            3 -> ErrorOverlayViewModel.acceptCastStateCallback(target as GooglePalDispatchFunction, p0)
            4 -> RatingsAndAdvisoriesOverlayViewModel.consumeRangeChange(target as GooglePalDispatchFunction, p0)
            5 -> TrackSelectionOverlayViewModel.invokePlaybackStateConsumer(target as GooglePalDispatchFunction, p0)
            6 -> WatermarkOverlayViewModel.acceptPlaybackStateEvent(target as GooglePalDispatchFunction, p0)
            7 -> AdSkipModule.acceptEventStream(target as MappingFunction, p0)
            // The value must be a three-part EventSource: a state map, LookalikeData, and a pair
            // of a String and a Set. recordState takes the pair's string first, then the map, the
            // lookalike data and the pair's set. Example: the value (m, d, ("x", s)) becomes
            // recordState("x", m, d, s).
            8 -> {
                val engine = target as SyncEngine
                val values = p0 as EventSource<*, *, *>
                val stateMap = values.first as Map<*, *>
                val lookalikeData = values.second as LookalikeData
                val pair = values.third as ValuePair<*, *>
                engine.recordState(pair.first as String, stateMap, lookalikeData, pair.second as Set<*>)
            }
            9 -> TextTrackManager.consumeEvent(target as GooglePalDispatchFunction, p0)
            10 -> PlayerSDKPlayerManager.acceptUiEvent(target as EventCallback, p0)
            11 -> PlayerSDKPlayerManager.acceptElementConfigSubscription(target as EventDispatchFunction, p0)
            else -> PlayerLifecycleObserver.callConsumer(target as LifecycleEventFunction, p0)
        }
    }
}
