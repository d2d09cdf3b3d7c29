/*
 * Thrown when a player is built while another is still active; it carries that active instance so
 * the caller can destroy it first.
 */
package com.veltavo.player.common.errors

import com.veltavo.player.common.core.Player

data class PlayerAlreadyBuiltException(
    override val message: String = DESTROY_PLAYER_MSG,
    val currentPlayerInstance: Player
) : Exception(message) {
    companion object {
        const val DESTROY_PLAYER_MSG =
            "Player is already built and there's an active player instance. " +
                    "Destroy the active player instance before building a new one."
    }
}
