/*
 * Waits for a video's playback info resolution and, if it succeeds, runs the plugin's player, skip
 * and promo-complete listeners side by side in one session scope. Playback state and active range
 * state are started in that scope while the result is awaited, and the two listeners that need
 * playback state share one instance. Null is emitted downstream only after every coroutine in the
 * scope has finished.
 */
package com.veltavo.adtech.sdk.dynamicpromo

import com.veltavo.adtech.sdk.playerservices.PlaybackInfoResolutionResult
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow

/**
 *
 * This is component for PromoEventBeaconingPlugin handling the building of downstream events after resolution of a video is handled.
 *
 * @param plugin The current instance of promoEventBeaconingPlugin
 */
class PlaybackInfoResolutionCollector(private val plugin: PromoEventBeaconingPlugin){

    suspend operator fun invoke(
        collector: FlowCollector<Unit?>,
        event: PlaybackStateEvent.PlaybackInfoResolutionStartEvent,
        playbackResolutionResult: Deferred<PlaybackInfoResolutionResult>,
        timelineFlow: Flow<TimelineUpdatedEvent>
    ) {
        // coroutineScope suspends until all of its children complete, so the listeners below
        // decide how long this call lasts.
        coroutineScope PlaybackSessionScope@{
            // Playback state flow, shared in the session scope
            val playbackStateFlowDeferred = async {
                plugin.flowPlaybackState(this@PlaybackSessionScope)
            }

            // asFlow gives a cold flow, so nothing subscribes until the promo-complete listener
            // collects it.
            val playbackProgressFlow = plugin.eventConsumer
                .playbackProgressObservable
                .asFlow()

            // The suspending stateIn waits for the first active range value and keeps collecting
            // in this scope afterwards.
            val activeRangeStateDeferred = async {
                plugin.eventConsumer
                    .activeRangeChangeObservable
                    .asFlow()
                    .stateIn(this@PlaybackSessionScope)
            }
            // Any result other than Success starts no listeners.
            when (playbackResolutionResult.await()) {
                is PlaybackInfoResolutionResult.Success -> {
                    val activeRangeState = activeRangeStateDeferred.await()

                    // Each listener gets its own child coroutine, so the three collect at the same
                    // time rather than one after another.
                    launch {
                        plugin
                            .listenPlayerEvents(playbackStateFlowDeferred.await(), activeRangeState)
                            .collect()
                    }
                    launch {
                        plugin
                            .listenSkipEvents(playbackStateFlowDeferred.await(), activeRangeState)
                            .collect()
                    }
                    launch {
                        plugin
                            .listenPromoCompleteEvents(
                                playbackProgressFlow, activeRangeState
                            ).collect()
                    }
                }
                else -> {}
            }
        }
        // Reached only after the session scope completes, because a failure in any child cancels
        // the scope and is rethrown instead.
        collector.emit(null)
    }
}
