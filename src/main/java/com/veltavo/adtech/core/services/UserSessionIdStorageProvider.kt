package com.veltavo.adtech.core.services

/**
 * Keeps the id of the user session last seen, across app starts.
 */
interface UserSessionIdStorageProvider {
    val storedUserSessionId: String?
    fun storeUserSessionId(sessionId: String?)
}
