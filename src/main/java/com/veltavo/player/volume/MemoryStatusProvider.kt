package com.veltavo.player.volume

/**
 * Lets the app tell the player SDK that the device is low on memory, so no further player is
 * created.
 */
interface MemoryStatusProvider {
    val isLowMemory: Boolean
}
