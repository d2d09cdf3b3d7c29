/*
 * Publishes PlaybackProgressEvents on the event bus every 250 ms while playback is progressing.
 * Each playback state event from the bus updates flags inside map, and switchMap then replaces the
 * running interval timer with a new one, so a tick fires at once on every state change. The
 * subscriber reads those flags on each tick to decide whether to publish. The subscription is
 * created in onStart and disposed in onStop, and the object registers itself for these callbacks
 * when constructed.
 */
package com.veltavo.player.events.timeline

import com.veltavo.player.common.PlayheadDataProvider
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.di.Di
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.events.EventBus
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.utils.isNonFatalError
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver

import java.util.concurrent.TimeUnit

import io.reactivex.rxjava3.kotlin.addTo

import io.reactivex.rxjava3.kotlin.addTo

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

internal class PlaybackProgressEventsDispatcher(
    val playerId: PlayerId,
    val eventBus: EventBus,
    val exoPlayerWrapper: ExoPlayerWrapper,
    val lifecycleObserversManager: LifecycleObserversManager,
    val scheduler: Scheduler
) : PlayerLifecycleObserver {

    private val disposables = CompositeDisposable()

    override val compositeDisposable: CompositeDisposable get() = disposables

    // Resolved lazily from the player's scope; parameters and scope are captured up front
    private val playheadDataProvider: PlayheadDataProvider by Di.injectFromPlayerScope(playerId)
    private var playbackStateEventsDisposable: Disposable? = null

    /**
     * True only while the latest state event is a PlayingEvent or FirstFrameRenderEvent.
     */
    private var inPlayingState = false
    /**
     * Last state event that was not a handled error following a PlayingEvent; such errors leave it
     * untouched, so a run of them still sees PlayingEvent.
     */
    private var previousPlaybackStateEvent: PlaybackStateEvent? = null
    private var isHandledErrorPlayingState = false
    /**
     * Forces one announcement after a seek ends even when not playing; the tick that announces
     * clears it.
     */
    private var isPendingPlaybackProgressAnnouncement = false

    private fun announcePlaybackProgress() {
        // The playhead is read at tick time, not when the state event arrived.
        val playbackProgressEvent = PlaybackProgressEvent(playheadDataProvider.currentPlayheadData)
        eventBus.publishEvent(playbackProgressEvent)
    }

    /**
     * A RecoverySuccessfulEvent counts as handled, as does any event the isNonFatalError extension
     * accepts.
     */
    private fun isHandledError(playbackStateEvent: PlaybackStateEvent): Boolean =
        playbackStateEvent is PlaybackStateEvent.RecoverySuccessfulEvent ||
            playbackStateEvent.isNonFatalError()

    /**
     * Example: PlayingEvent followed by a non-fatal error gives true, so progress keeps ticking;
     * PausedEvent followed by the same error gives false.
     */
    private fun isHandledErrorPlayingState(playbackStateEvent: PlaybackStateEvent): Boolean =
        isHandledError(playbackStateEvent) && previousPlaybackStateEvent is PlaybackStateEvent.PlayingEvent

    @Suppress("UnnecessaryLet")
    private fun observePlayBackStateEvent() {
        // Both observeOn and the interval use the given scheduler, so flag writes in map and reads
        // in subscribe run on it.
        eventBus.playbackStateEventsObservable
            .observeOn(scheduler)
            .map { playbackStateEvent: PlaybackStateEvent ->
                inPlayingState = playbackStateEvent is PlaybackStateEvent.PlayingEvent ||
                    playbackStateEvent is PlaybackStateEvent.FirstFrameRenderEvent
                isHandledErrorPlayingState = isHandledErrorPlayingState(playbackStateEvent)
                if (!isHandledErrorPlayingState) {
                    previousPlaybackStateEvent = playbackStateEvent
                }
                when (playbackStateEvent) {
                    is PlaybackStateEvent.SeekEndEvent -> {
                        isPendingPlaybackProgressAnnouncement = true
                    }

                    else -> {
                        // no-op
                    }
                }
            }
            .switchMap {
                // Each new state event disposes the previous timer, so ticks are 250 ms apart only
                // while no new event arrives; the zero initial delay gives an immediate tick after
                // each event.
                Observable.interval(
                    INITIAL_EMISSION_DELAY_MILLIS,
                    EMISSION_INTERVAL_MILLIS,
                    TimeUnit.MILLISECONDS,
                    scheduler
                )
            }.subscribe {
                // The timer runs in every state; this check alone decides whether a tick
                // publishes.
                if (
                    inPlayingState ||
                    isHandledErrorPlayingState ||
                    isPendingPlaybackProgressAnnouncement
                ) {
                    isPendingPlaybackProgressAnnouncement = false
                    announcePlaybackProgress()
                }
            }.addTo(disposables).let { disposable ->
                playbackStateEventsDisposable = disposable
            }
    }

    override fun onStart(lifecycleEvent: LifecycleEvent.OnStart) {
        observePlayBackStateEvent()
    }

    override fun onStop(lifecycleEvent: LifecycleEvent.OnStop) {
        // CompositeDisposable.remove also disposes the subscription, which stops the timer; the
        // next onStart subscribes again.
        playbackStateEventsDisposable?.let { disposables.remove(it) }
    }

    init {
        // Registering in init delivers onStart and onStop to this object from construction on,
        // with no separate setup call.
        lifecycleObserversManager.addObserver(this)
    }

    companion object {
        private const val EMISSION_INTERVAL_MILLIS = 250L
        private const val INITIAL_EMISSION_DELAY_MILLIS = 0L
    }
}
