package com.veltavo.player

/**
 * One check run before another player is created; false rejects the creation.
 */
internal interface PlayerCreationCheck {
    fun allow(): Boolean
}
