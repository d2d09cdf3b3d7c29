package com.veltavo.player.multiinstance

import com.veltavo.player.common.core.Player
import com.veltavo.player.common.core.PlayerId
import java.util.concurrent.ConcurrentHashMap

/**
 * Root class for a multi-instance player implementation.
 * PlayerManager keeps the registered instances of players.
 */
class PlayerManager {

    /**
     * Shared with PlayerManagerInternal, which does all writes. This class only reads it.
     */
    private val playerInstances = ConcurrentHashMap<PlayerId, Player>()

    val internal = PlayerManagerInternal(playerInstances)

    /**
     * By default, the number of concurrent players allowed is set to one (1).
     */
    var maxConcurrentPlaybackCount : Int = 1

    fun getPlayerInstance(playerId: PlayerId): Player? {
        return playerInstances[playerId]
    }

    val playerInstanceCount: Int
        get() {
            return playerInstances.size
        }

    fun getPlayerInstances(): List<Player> {
        // Copies into a new list, so later registrations don't change the returned list.
        return playerInstances.values.toList()
    }
}
