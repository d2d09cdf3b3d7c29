/*
 * Feeds the Gemius interactor a flow of Stream values built from the player's event streams for as
 * long as the player lives. Construction launches one coroutine in a scope the plugin owns. That
 * coroutine shares the stream results eagerly and hands the interactor a channel flow, which is
 * closed when the player emits OnDestroy. It then cancels itself so its job can complete, and that
 * completion tears down the scope and unregisters the volume observer. The internal playhead
 * helpers turn RxJava 3 playback events into coroutine values on the computation scheduler.
 */
package com.veltavo.adtech.sdk.gemius

import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.core.services.PlayerViewSizeProvider
import com.veltavo.adtech.gemius.GemiusInteractor
import com.veltavo.adtech.gemius.Stream
import com.veltavo.adtech.sdk.playerservices.asRx3
import com.veltavo.adtech.sdk.playerservices.transformStreamResults
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.utils.SystemVolumeChangeObserver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.ofType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.rx3.awaitFirst
import kotlinx.coroutines.rx3.awaitSingleOrNull
import timber.log.Timber as Logger

/**
 * All work starts in init. playerEvents and schedulerProvider are read again later by the helper
 * functions below.
 */
class GemiusPlugin(
    val playerEvents: EventConsumer,
    systemVolumeChangeObserver: SystemVolumeChangeObserver,
    playerViewSizeProvider: PlayerViewSizeProvider,
    gemiusInteractor: GemiusInteractor,
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default,
    internal val schedulerProvider: SchedulerProvider = SchedulerProvider.default
) : Plugin {
    override val name = "Gemius"

    override val version: Nothing? = null

    /**
     * Owns the forwarding coroutine and is cancelled once that coroutine completes.
     */
    private val pluginScope = CoroutineScope(coroutineDispatcher)

    init {
        Logger.d("Initialize Gemius Plugin")
        pluginScope.launch {
            // shareIn with SharingStarted.Eagerly and replay 0 starts collecting at once in this
            // launch's scope. Stream values emitted before the interactor subscribes are therefore
            // dropped, and the sharing keeps the coroutine alive until it is cancelled.
            val streams = transformStreamResults<Stream>(
                playerEvents,
                schedulerProvider.computation().asRx3()
            ) { startEvent, result, streamEnded, timelineUpdates ->
                this@launch.collectStreams(
                    this@GemiusPlugin,
                    systemVolumeChangeObserver,
                    playerViewSizeProvider,
                    this,
                    startEvent,
                    result,
                    streamEnded,
                    timelineUpdates,
                )
            }
                .shareIn(this, SharingStarted.Eagerly, 0)
            // Forward the streams until the player is destroyed
            gemiusInteractor.listen(
                channelFlow<Stream> {
                    // This child waits for the first OnDestroy event and then closes the channel,
                    // which ends the flow for the interactor. Without it the flow would never end,
                    // because collect on a shared flow never returns by itself.
                    launch {
                        destroyed()
                        close()
                    }
                    streams.collect {
                        try {
                            send(it)
                        } catch (e: ClosedSendChannelException) {
                            // the channel is closed once the player is destroyed
                        }
                    }
                }
            )
            // Stop the eager sharing so the launched job can complete
            cancel()
        }.invokeOnCompletion {
            // Runs whether the job ended through the cancel() above or by failure, so in either
            // case the scope is cancelled and the volume observer is unregistered.
            Logger.d("Tear-down Gemius Plugin")
            pluginScope.cancel()
            systemVolumeChangeObserver.unregister()
        }
    }

    /**
     * Suspends until the first OnDestroy lifecycle event. If the observable completes before one
     * arrives, awaitFirst throws NoSuchElementException.
     */
    private suspend fun destroyed() {
        playerEvents.lifecycleEventObservable
            .observeOn(schedulerProvider.computation().asRx3())
            .ofType<LifecycleEvent.OnDestroy>()
            .awaitFirst()
    }

    /**
     * Returns the playhead carried by the first FirstFrameRenderEvent, or null if the playback
     * state observable completes without one.
     */
    internal suspend fun firstPlayheadData(): PlayheadData? =
        playerEvents.playbackStateEventsObservable.ofType<PlaybackStateEvent.FirstFrameRenderEvent>()
            .take(1L)
            .firstElement()
            .awaitSingleOrNull()
            ?.playheadData

    /**
     * publish shares one upstream subscription between the first-frame gate and the state branch.
     * Nothing is emitted before the first frame render; that event's playhead goes out first, and
     * then playheads from state, progress and active-range events are merged. distinctUntilChanged
     * drops a value equal to the one just emitted, for example the same playhead reported by a
     * progress event and then a range event. conflate keeps only the newest value for a slow
     * collector.
     */
    internal fun playhead(): Flow<PlayheadData> =
        playerEvents.playbackStateEventsObservable
            .observeOn(schedulerProvider.computation().asRx3())
            .publish { sharedPlaybackStateObservable ->
                sharedPlaybackStateObservable
                    .ofType<PlaybackStateEvent.FirstFrameRenderEvent>()
                    .take(1L)
                    .flatMap { ffr ->
                        Observable.merge(
                            Observable.just(ffr.playheadData),
                            sharedPlaybackStateObservable
                                .takeWhile {
                                    // Only the state branch ends at the first
                                    // PlaybackSessionEndEvent or PlaybackInfoResolutionStartEvent,
                                    // and that event's playhead is not emitted. The progress and
                                    // range branches keep running.
                                    it !is PlaybackStateEvent.PlaybackSessionEndEvent &&
                                        it !is PlaybackStateEvent.PlaybackInfoResolutionStartEvent
                                }
                                .map { it.playheadData },
                            playerEvents.playbackProgressObservable
                                .observeOn(schedulerProvider.computation().asRx3())
                                .map { it.playheadData },
                            playerEvents.activeRangeChangeObservable
                                .observeOn(schedulerProvider.computation().asRx3())
                                .map { it.playheadData }
                        )
                    }
            }
            .distinctUntilChanged()
            .asFlow()
            .conflate()
}
