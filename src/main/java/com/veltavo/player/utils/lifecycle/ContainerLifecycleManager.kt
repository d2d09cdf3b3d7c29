/*
 * Turns the container's Android lifecycle callbacks, and background/foreground callbacks from an
 * optional notifier, into LifecycleEvent values sent through the publisher, each carrying the
 * current LifecycleConfig flags. init registers this object with the notifier and the lifecycle
 * owner, adds the given player observer, then has the observers manager subscribe its initial
 * observers. onDestroy has no lifecycle annotation, so it runs only when called; it publishes
 * OnDestroy and unregisters from both sources.
 */
package com.veltavo.player.utils.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.LifecycleEventParam
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.utils.log.PLogger

class ContainerLifecycleManager(
  private val lifecycleOwner: LifecycleOwner,
  private val lifecycleObserversManager: LifecycleObserversManager,
  private val publisher: EventPublisher,
  private val playerLifecycleNotifier: PlayerLifecycleNotifier?
) : LifecycleObserver, PlayerLifecycleNotifier.Listener {

  /**
   * Built anew for every event, so each event reflects the flags at publish time; with
   * shouldReleaseWhenBackgrounded false it yields release false, play true, resolve false.
   */
  private fun getLifecycleConfig() = LifecycleEventParam(
    shouldReleaseWhenBackgrounded = LifecycleConfig.shouldReleaseWhenBackgrounded,
    shouldPlayWhenForegrounded = LifecycleConfig.shouldPlayWhenForegrounded,
    shouldResolveWhenForegrounded = LifecycleConfig.shouldResolveWhenForegrounded
  )

  fun addObserver(playerLifecycleObserver: PlayerLifecycleObserver) {
    lifecycleObserversManager.addObserver(playerLifecycleObserver)
  }

  fun init(player: PlayerLifecycleObserver) {
    playerLifecycleNotifier?.setListener(this)
    lifecycleOwner.lifecycle.addObserver(this)

    addObserver(player)

    lifecycleObserversManager.init()
  }

  override fun onBackgroundEntered() {
    publisher.publishEvent(LifecycleEvent.BackgroundEntered(getLifecycleConfig()))
  }

  fun onDestroy() {
    PLogger.d("ON_DESTROY")

    publisher.publishEvent(LifecycleEvent.OnDestroy(getLifecycleConfig()))
    // Publishing comes before unregistering, so observers still get OnDestroy; after this neither
    // the lifecycle owner nor the notifier calls back here.
    lifecycleOwner.lifecycle.removeObserver(this)
    playerLifecycleNotifier?.setListener(null)
  }

  override fun onForegroundEntered() {
    publisher.publishEvent(LifecycleEvent.ForegroundEntered(getLifecycleConfig()))
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  fun onPause() {
    PLogger.d("ON_PAUSE")
    publisher.publishEvent(LifecycleEvent.OnPause(getLifecycleConfig()))
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  fun onResume() {
    PLogger.d("ON_RESUME")
    // Resuming ends the play-on-foreground mode: with release false, play is true, so release is
    // set true and this OnResume already carries release true, play false, resolve true.
    if (LifecycleConfig.shouldPlayWhenForegrounded) {
      LifecycleConfig.shouldReleaseWhenBackgrounded = true
    }
    publisher.publishEvent(LifecycleEvent.OnResume(getLifecycleConfig()))
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  fun onStart() {
    PLogger.d("ON_START")
    // Without a notifier, the container's own start stands in for foregrounding.
    playerLifecycleNotifier ?: publisher.publishEvent(
      LifecycleEvent.ForegroundEntered(getLifecycleConfig())
    )
    publisher.publishEvent(LifecycleEvent.OnStart(getLifecycleConfig()))
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  fun onStop() {
    PLogger.d("ON_STOP")
    // Without a notifier, the container's own stop stands in for backgrounding.
    playerLifecycleNotifier ?: publisher.publishEvent(
      LifecycleEvent.BackgroundEntered(getLifecycleConfig())
    )
    publisher.publishEvent(LifecycleEvent.OnStop(getLifecycleConfig()))
  }
}
