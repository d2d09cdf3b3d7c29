/*
 * Pairs a session identifier with the time, in milliseconds, it was last used.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.repository

data class NielsenSessionIdData(
    val sessionId: String,
    val lastUsedTimeMillis: Long
)
