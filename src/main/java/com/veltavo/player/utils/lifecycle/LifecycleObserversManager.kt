/*
 * Tracks player lifecycle observers, subscribing each one to the consumer's lifecycle event stream
 * as it is added, and releases the player's DI scope once the last one is removed. Observers
 * passed to the constructor are subscribed only when init runs, which then drops that list so a
 * second init adds none.
 */
package com.veltavo.player.utils.lifecycle

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.di.Di
import com.veltavo.player.common.events.EventConsumer

class LifecycleObserversManager(
  private val playerId: PlayerId,
  private var initialObservers: List<PlayerLifecycleObserver>? = null,
  private val eventConsumer: EventConsumer,
) {
  private val observers = mutableListOf<PlayerLifecycleObserver>()

  fun addObserver(playerLifecycleObserver: PlayerLifecycleObserver) {
    observers.add(playerLifecycleObserver)
    playerLifecycleObserver.observeLifecycleEvent(
      eventConsumer.lifecycleEventObservable,
      this
    )
  }

  fun init() {
    initialObservers?.forEach {
      addObserver(it)
    }
    initialObservers = null
  }

  fun remove(playerLifecycleObserver: PlayerLifecycleObserver) {
    observers.remove(playerLifecycleObserver)

    if (observers.isEmpty()) {
      Di.releaseScope(playerId)
    }
  }
}
