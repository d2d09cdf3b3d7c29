/*
 * Stores one Nielsen session, whose last-used time can be updated in place, plus a first-party ID.
 */
package com.veltavo.adtech.nielsen.dcr.module

interface NielsenSessionStorage {
    fun createNielsenSession(session: NielsenSession)

    fun getStoredNielsenSession(): NielsenSession?

    fun updateStoredNielsenSessionLastUsed(lastUsedMillis: Long)

    fun storeFirstPartyId(firstPartyId: NielsenFirstPartyId)

    fun getStoredFirstPartyId(): NielsenFirstPartyId?
}
