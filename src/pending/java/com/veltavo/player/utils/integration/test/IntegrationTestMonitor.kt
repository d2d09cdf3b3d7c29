/*
 * Keeps test idling state in step with playback. Each handled event is republished through
 * EspressoTestHelper. A PlaybackInfoResolutionStartEvent calls startWork and sets isVideoStart,
 * and a later playing or error event calls finishWork and clears the flag. Lifecycle stop clears
 * the disposable set.
 */
package com.veltavo.player.utils.integration.test

import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.log.PLogger
import disposables.CompositeDisposable

internal class IntegrationTestMonitor(
    private val eventConsumer: EventConsumer
) : PlayerLifecycleObserver {
    private var isVideoStart: Boolean = false
    private val lifecycleEventObserverDisposables = CompositeDisposable()

    private val disposable = CompositeDisposable()

    /**
     * Lifecycle subscriptions live in a set separate from disposable, so release clears only
     * disposable and leaves the lifecycle callbacks registered.
     */
    override val compositeDisposable: CompositeDisposable get() = lifecycleEventObserverDisposables

    override fun onStart(lifecycleEvent: LifecycleEvent.OnStart) {
        init()
    }

    override fun onStop(lifecycleEvent: LifecycleEvent.OnStop) {
        release()
    }

    private fun init() {}

    private fun logMonitorError(monitor: IntegrationTestMonitor, e: Throwable) {
        PLogger.e(monitor.javaClass.simpleName, "Espresso Test monitor on error: $e")
    }

    private fun handlePlayerState(monitor: IntegrationTestMonitor, event: PlaybackStateEvent) {
        EspressoTestHelper.setPlayerState(event)

        when (event) {
            is PlaybackStateEvent.PlayingEvent, is PlaybackStateEvent.ErrorEvent -> {
                PLogger.i("espressoTest", "video state $event")
                // Prevents a playing or error event that has no preceding resolution start from
                // finishing work; resetting the flag makes repeated events finish work only once.
                if (monitor.isVideoStart) {
                    IdlingResourceProvider.finishWork()
                    monitor.isVideoStart = false
                }
            }
        }
    }

    private fun handlePlaybackInfoState(monitor: IntegrationTestMonitor, event: PlaybackStateEvent) {
        EspressoTestHelper.setPlayerState(event)
        if (event is PlaybackStateEvent.PlaybackInfoResolutionStartEvent) {
            IdlingResourceProvider.startWork()
            monitor.isVideoStart = true
        }
    }

    private fun release() {
        disposable.clear()
    }
}
