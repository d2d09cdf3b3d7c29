package com.veltavo.adtech.core.modules.events

/**
 * A seek the module forces on the player (a snap back to an ad break, or the return from it).
 */
interface ForcedSeekToOutputEvent : SeekToOutputEvent {
    val startsOutOfOrderPlayback: Boolean
}
