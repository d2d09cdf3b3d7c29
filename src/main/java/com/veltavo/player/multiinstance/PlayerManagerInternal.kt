/*
 * Registers players into the map shared with PlayerManager and announces each real change as a
 * PlayerRegistrationEvent through a publish subject.
 */
package com.veltavo.player.multiinstance

import com.veltavo.player.common.core.Player
import com.veltavo.player.common.core.PlayerId
import java.util.concurrent.ConcurrentHashMap
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class PlayerManagerInternal(private val playerInstances: ConcurrentHashMap<PlayerId, Player>) {

    private val playerRegistrationEventSubject: PublishSubject<PlayerRegistrationEvent> = PublishSubject.create()
    /**
     * hide() exposes the subject only as an Observable, and subscribers get only events emitted
     * after they subscribe.
     */
    val playerRegistrationEventObservable: Observable<PlayerRegistrationEvent> = playerRegistrationEventSubject.hide()

    fun addPlayerInstance(player: Player) {
        // Adding an already registered id, or removing an unknown one, changes nothing and emits
        // no event.
        if (playerInstances[player.playerId] == null) {
            playerInstances[player.playerId] = player
            playerRegistrationEventSubject.onNext(PlayerRegistrationEvent.PlayerAdded(player))
        }
    }

    fun removePlayerInstance(player: Player) {
        if (playerInstances[player.playerId] != null) {
            playerInstances.remove(player.playerId)

            playerRegistrationEventSubject.onNext(PlayerRegistrationEvent.PlayerRemoved(player))
        }
    }
}
