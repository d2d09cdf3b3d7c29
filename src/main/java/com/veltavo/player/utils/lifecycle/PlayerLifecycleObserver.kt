/*
 * Gives player components no-op handlers for each lifecycle event and a routine that subscribes
 * them to a LifecycleEvent stream, routing every event by its type to the matching handler. A
 * component is registered through LifecycleObserversManager.addObserver, which calls
 * observeLifecycleEvent with that manager; OnDestroy is the one event that also tears down, ending
 * this observer's subscriptions and its membership in that manager.
 */
package com.veltavo.player.utils.lifecycle

import androidx.lifecycle.LifecycleObserver

import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.utils.log.PLogger

import io.reactivex.rxjava3.kotlin.addTo

import io.reactivex.rxjava3.core.Observable

import io.reactivex.rxjava3.disposables.CompositeDisposable

interface PlayerLifecycleObserver : LifecycleObserver {

  /**
   * Implementers supply this container; it holds the event subscription and whatever else they
   * add, all disposed on OnDestroy.
   */
  val compositeDisposable: CompositeDisposable

  fun onStart(lifecycleEvent: LifecycleEvent.OnStart) {}

  fun onResume(lifecycleEvent: LifecycleEvent.OnResume) {}

  fun onPause(lifecycleEvent: LifecycleEvent.OnPause) {}

  fun onStop(lifecycleEvent: LifecycleEvent.OnStop) {}

  fun onDestroy(lifecycleEvent: LifecycleEvent.OnDestroy) {}

  fun onBackgroundEntered(lifecycleEvent: LifecycleEvent.BackgroundEntered) {}

  fun onForegroundEntered(lifecycleEvent: LifecycleEvent.ForegroundEntered) {}

  fun observeLifecycleEvent(
    lifecycleEventObservable: Observable<LifecycleEvent>,
    lifecycleObserversManager: LifecycleObserversManager
  ) {
    val disposable = lifecycleEventObservable.subscribe { event ->
      when (event) {
          is LifecycleEvent.OnStart -> onStart(event)
          is LifecycleEvent.OnResume -> onResume(event)
          is LifecycleEvent.OnPause -> onPause(event)
          is LifecycleEvent.OnStop -> onStop(event)
          is LifecycleEvent.OnDestroy -> {
            PLogger.i(
              "PlayerLifecycleObserver",
              "PlayerLifecycleObserver: LifecycleEvent.OnDestroy for $this "
            )
            // The observer's own handler runs first, then compositeDisposable.clear(), and only then
            // removal, which releases the player's DI scope if this was the last observer.
            onDestroy(event)
            compositeDisposable.clear()
            lifecycleObserversManager.remove(this)
          }
          is LifecycleEvent.BackgroundEntered -> onBackgroundEntered(event)
          is LifecycleEvent.ForegroundEntered -> onForegroundEntered(event)
      }
    }
    // Because the subscription sits in compositeDisposable, the clear on OnDestroy disposes it
    // too, so later events no longer reach this observer.
    disposable.addTo(compositeDisposable)
  }
}
