package com.veltavo.player.utils.idgenerator

/**
 * Interface marking the generator of unique session_ids.
 * Implementations provide generateSessionId.
 */
internal fun interface SessionIdGenerator {
    /**
     * Because this is a fun interface, a lambda can serve as an implementation.
     */
    fun generateSessionId(): String
}
