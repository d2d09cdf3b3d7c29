/*
 * Persists one Nielsen session (id and last-used time) and one first-party id with its creation
 * time; getters may return null.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.repository

interface NielsenDcrPluginSessionStorage {
    fun createNielsenSession(session: NielsenSessionIdData)
    fun updateStoredNielsenSessionLastUsed(lastUsedMillis: Long)
    fun storeFirstPartyId(firstPartyId: NielsenFirstPartyIdData)
    fun getStoredNielsenSession(): NielsenSessionIdData?
    fun getStoredFirstPartyId(): NielsenFirstPartyIdData?
}
