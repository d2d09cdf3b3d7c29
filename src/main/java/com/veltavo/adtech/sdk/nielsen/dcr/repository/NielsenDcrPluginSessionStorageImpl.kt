/*
 * Keeps the Nielsen session and first-party id in the provider's SharedPreferences file, under
 * keys from the shared constants. Writes use apply(), so they land in memory at once and reach
 * disk asynchronously. Reads rebuild a data object only when both of its fields are present and
 * valid.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.repository

import com.veltavo.adtech.core.services.SharedPreferencesStorageProvider

class NielsenDcrPluginSessionStorageImpl(
    sharedPreferencesStorageProvider: SharedPreferencesStorageProvider
) : NielsenDcrPluginSessionStorage {

    private val file = sharedPreferencesStorageProvider.file

    /**
     * Both fields go through a single editor, so they are applied together.
     */
    override fun createNielsenSession(session: NielsenSessionIdData) {
        file.edit()
            .putString(NIELSEN_SESSION_ID_KEY, session.sessionId)
            .putLong(NIELSEN_SESSION_LAST_USED_KEY, session.lastUsedTimeMillis)
            .apply()
    }

    /**
     * Writes only the timestamp; if no session id is stored, getStoredNielsenSession still returns
     * null.
     */
    override fun updateStoredNielsenSessionLastUsed(lastUsedMillis: Long) {
        file.edit()
            .putLong(NIELSEN_SESSION_LAST_USED_KEY, lastUsedMillis)
            .apply()
    }

    override fun storeFirstPartyId(firstPartyId: NielsenFirstPartyIdData) {
        file.edit()
            .putString(NIELSEN_FIRST_PARTY_ID_KEY, firstPartyId.id)
            .putLong(NIELSEN_FIRST_PARTY_ID_CREATION_TIME_KEY, firstPartyId.created)
            .apply()
    }

    override fun getStoredNielsenSession(): NielsenSessionIdData? {
        // A ClassCastException means the key holds a value of another type; this is treated like a
        // missing value.
        val sessionId = try {
            file.getString(NIELSEN_SESSION_ID_KEY, null)
        } catch (e: ClassCastException) {
            null
        }
        val lastUsed = try {
            file.getLong(NIELSEN_SESSION_LAST_USED_KEY, NIELSEN_STORAGE_MISSING_LONG_VALUE)
        } catch (e: ClassCastException) {
            NIELSEN_STORAGE_MISSING_LONG_VALUE
        }
        // Because -1 is the sentinel, a stored last-used time of exactly -1 also reads as no
        // session.
        return if (sessionId != null && lastUsed != NIELSEN_STORAGE_MISSING_LONG_VALUE) {
            NielsenSessionIdData(
                sessionId = sessionId,
                lastUsedTimeMillis = lastUsed,
            )
        } else {
            null
        }
    }

    override fun getStoredFirstPartyId(): NielsenFirstPartyIdData? {
        val firstPartyId = try {
            file.getString(NIELSEN_FIRST_PARTY_ID_KEY, null)
        } catch (e: ClassCastException) {
            null
        }
        val created = try {
            file.getLong(NIELSEN_FIRST_PARTY_ID_CREATION_TIME_KEY, NIELSEN_STORAGE_MISSING_LONG_VALUE)
        } catch (e: ClassCastException) {
            NIELSEN_STORAGE_MISSING_LONG_VALUE
        }
        // Same rule as the session: a missing id, a wrong type, or a creation time of -1 yields
        // null.
        return if (firstPartyId != null && created != NIELSEN_STORAGE_MISSING_LONG_VALUE) {
            NielsenFirstPartyIdData(
                id = firstPartyId,
                created = created,
            )
        } else {
            null
        }
    }
}
