package com.veltavo.player.cast.data

/**
 * PlayerPositionProvider provides a way to retrieve the player's time position.
 */
internal interface PlayerPositionProvider {
    /**
     * Gets the player's time position in milliseconds.
     */
    fun getPlayerPositionTimeMs(ignorePositionFromCast: Boolean = false): Long
}
