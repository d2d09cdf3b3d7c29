/*
 * Connects player event streams to a ViewabilityInteractor as a Plugin. The constructor subscribes
 * to range changes, state events, progress ticks, destroy and player-exit streams, each passed
 * through distinctUntilChanged, and forwards them to the matching interactor methods. A linear ad
 * range starts tracking, while any other range, a completed playback or a destroy clears it. All
 * subscriptions live in one CompositeDisposable, which is emptied on destroy.
 */
package com.veltavo.adtech.sdk.viewability.plugin

import android.annotation.SuppressLint
import com.veltavo.adtech.sdk.playerservices.getPlayerExitingObservable
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.timeline.LinearAdRange
import com.veltavo.player.common.plugin.Plugin
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import timber.log.Timber

@SuppressLint("CheckResult")
class ViewabilityPlugin(playerEvents: EventConsumer, private val viewAbilityInteractor: ViewabilityInteractor) : Plugin {

    override val name: String = PLUGIN_NAME
    override val version: String = VERSION

    private val disposable = CompositeDisposable()

    init {
        Timber.d("Viewability: ViewabilityPlugin has been initialized")

        // The stream is mapped to the range before distinctUntilChanged, so repeats of the same
        // range do not rebuild the tracker. Moving to any range that is not a LinearAdRange drops
        // the tracker and cancels its requests.
        playerEvents.activeRangeChangeObservable.map { it.range }
            .distinctUntilChanged()
            .subscribe {
                if (it is LinearAdRange) {
                    viewAbilityInteractor.onAdEvent(it)
                } else {
                    viewAbilityInteractor.clearViewabilityDisposable()
                }
            }.addTo(disposable)

        playerEvents.playbackStateEventsObservable
            .distinctUntilChanged()
            .subscribe {
                processStateEvent(it)
            }.addTo(disposable)

        playerEvents.playbackProgressObservable
            .distinctUntilChanged()
            .subscribe {
                viewAbilityInteractor.onProgressEvent(it)
            }.addTo(disposable)

        playerEvents.lifecycleEventObservable
            .ofType(LifecycleEvent.OnDestroy::class.java)
            .distinctUntilChanged()
            .subscribe {
                onDestroy()
            }.addTo(disposable)

        playerEvents.getPlayerExitingObservable()
            .distinctUntilChanged()
            .subscribe {
                viewAbilityInteractor.onPlayerExit()
            }.addTo(disposable)
    }

    private fun onDestroy() {
        // onPlayerExit must run before clearViewabilityDisposable, because clearing nulls the
        // tracker and the exit call would then send nothing.
        viewAbilityInteractor.onPlayerExit()
        viewAbilityInteractor.clearViewabilityDisposable()
        Timber.d("Viewability: ViewabilityPlugin has been deinitialized")
        // Clearing disposes every subscription made in init, including the one delivering this
        // call, so later events are no longer forwarded.
        disposable.run {
            clear()
        }
    }

    private fun processStateEvent(event: PlaybackStateEvent) {
        // Only three state event types are acted on: info resolution caches playback attributes,
        // errors may send undetermined URLs, and completion clears tracking.
        when (event) {
            is PlaybackStateEvent.PlaybackInfoResolutionStartEvent -> viewAbilityInteractor.onPlaybackInfoResolutionStartEvent(
                event
            )

            is PlaybackStateEvent.ErrorEvent -> viewAbilityInteractor.onErrorEvent(event)
            is PlaybackStateEvent.PlaybackCompleteEvent -> viewAbilityInteractor.clearViewabilityDisposable()
            else -> {
                // Ignored
            }
        }
    }

    companion object {
        const val PLUGIN_NAME: String = "ViewabilityPlugin"
        const val VERSION = "1.0.0"
    }
}
