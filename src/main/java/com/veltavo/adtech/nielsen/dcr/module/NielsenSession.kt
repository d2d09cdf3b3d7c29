package com.veltavo.adtech.nielsen.dcr.module

/**
 * Representation of a NielsenSession.
 *
 * @param sessionId The session ID never null
 * @param lastUsedTimeMillis When the session was last used, in milliseconds
 */
data class NielsenSession(
    val sessionId: String,
    val lastUsedTimeMillis: Long,
)
