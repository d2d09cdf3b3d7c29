/*
 * Stores a Nielsen session (id plus last-used time) and a first-party id (id plus creation time)
 * as pairs of keys in the one SharedPreferences file the provider supplies. Each read returns an
 * object only when both keys of its pair are present with the expected type. A value stored under
 * another type counts as missing, and -1 stands for a missing long. Each write puts both keys in
 * one editor and saves them in the background with apply(). The last-used time can also be updated
 * on its own, which leaves the stored session id as it is.
 */
package com.veltavo.adtech.nielsen.dcr.sessionstorage

import android.content.SharedPreferences
import com.veltavo.adtech.core.services.SharedPreferencesStorageProvider
import com.veltavo.adtech.nielsen.dcr.module.NielsenFirstPartyId
import com.veltavo.adtech.nielsen.dcr.module.NielsenSession
import com.veltavo.adtech.nielsen.dcr.module.NielsenSessionStorage

const val NIELSEN_FIRST_PARTY_ID_CREATION_TIME_KEY = "com.veltavo.adtech.nielsen.fpcrtm"
const val NIELSEN_FIRST_PARTY_ID_KEY = "com.veltavo.adtech.nielsen.fpid"
const val NIELSEN_SESSION_ID_KEY = "com.veltavo.adtech.nielsen.sessionid"
const val NIELSEN_SESSION_LAST_USED_KEY = "com.veltavo.adtech.nielsen.lastused"
/**
 * Because of this sentinel, a pair stored with -1 as its time reads back the same as no pair at
 * all and yields null.
 */
const val NIELSEN_STORAGE_MISSING_LONG_VALUE = -1L

class NielsenSessionStorageImpl(sharedPreferencesStorageProvider: SharedPreferencesStorageProvider) :
        NielsenSessionStorage {
    private val file: SharedPreferences

    init {
        this.file = sharedPreferencesStorageProvider.file
    }

    override fun getStoredNielsenSession(): NielsenSession? {
        var sessionId: String? = null
        try {
            sessionId = file.getString(NIELSEN_SESSION_ID_KEY, null)
        } catch (e: ClassCastException) {
            // Value stored with another type; treated as missing
        }
        var lastUsed = NIELSEN_STORAGE_MISSING_LONG_VALUE
        try {
            lastUsed = file.getLong(NIELSEN_SESSION_LAST_USED_KEY, NIELSEN_STORAGE_MISSING_LONG_VALUE)
        } catch (e: ClassCastException) {
            // Value stored with another type; treated as missing
        }
        // Both halves are required: for example, an id "abc" with no last-used long returns null
        // rather than a session with time -1.
        return if (sessionId != null && lastUsed != NIELSEN_STORAGE_MISSING_LONG_VALUE) {
            NielsenSession(sessionId, lastUsed)
        } else {
            null
        }
    }

    override fun createNielsenSession(session: NielsenSession) {
        // Both keys go through a single editor, so the id and its time are saved together rather
        // than one at a time.
        file.edit().apply {
            putString(NIELSEN_SESSION_ID_KEY, session.sessionId)
            putLong(NIELSEN_SESSION_LAST_USED_KEY, session.lastUsedTimeMillis)
            apply()
        }
    }

    override fun getStoredFirstPartyId(): NielsenFirstPartyId? {
        var fpid: String? = null
        try {
            fpid = file.getString(NIELSEN_FIRST_PARTY_ID_KEY, null)
        } catch (e: ClassCastException) {
            // Value stored with another type; treated as missing
        }
        var created = NIELSEN_STORAGE_MISSING_LONG_VALUE
        try {
            created = file.getLong(NIELSEN_FIRST_PARTY_ID_CREATION_TIME_KEY, NIELSEN_STORAGE_MISSING_LONG_VALUE)
        } catch (e: ClassCastException) {
            // Value stored with another type; treated as missing
        }
        return if (fpid != null && created != NIELSEN_STORAGE_MISSING_LONG_VALUE) {
            NielsenFirstPartyId(fpid, created)
        } else {
            null
        }
    }

    override fun storeFirstPartyId(firstPartyId: NielsenFirstPartyId) {
        file.edit().apply {
            putString(NIELSEN_FIRST_PARTY_ID_KEY, firstPartyId.id)
            putLong(NIELSEN_FIRST_PARTY_ID_CREATION_TIME_KEY, firstPartyId.created)
            apply()
        }
    }

    /**
     * If no session id has been stored, this writes only the time, and getStoredNielsenSession
     * keeps returning null.
     */
    override fun updateStoredNielsenSessionLastUsed(lastUsedMillis: Long) {
        file.edit().apply {
            putLong(NIELSEN_SESSION_LAST_USED_KEY, lastUsedMillis)
            apply()
        }
    }
}
