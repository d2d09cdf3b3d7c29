/*
 * Thrown for calls on a destroyed player. The default message covers API calls;
 * CAN_NOT_CALL_MULTIPLE_DESTROY_MSG must be passed explicitly for repeated destroy calls.
 */
package com.veltavo.player.common.errors

data class PlayerAlreadyDestroyedException(
    override val message: String = BUILD_PLAYER_AGAIN_MSG
) : Exception(message) {
    companion object {
        const val BUILD_PLAYER_AGAIN_MSG =
            "Player is already destroyed. Build the player before calling any Player APIs."
        const val CAN_NOT_CALL_MULTIPLE_DESTROY_MSG =
            "Player is already destroyed. Player.destroy() cannot be called multiple times."
    }
}
