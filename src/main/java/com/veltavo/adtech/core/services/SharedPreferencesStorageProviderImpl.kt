/*
 * Backs both storage interfaces with one private SharedPreferences file and keeps the user session
 * id under a fixed key.
 */
package com.veltavo.adtech.core.services

import android.content.Context
import android.content.SharedPreferences

const val SHARED_PREFERENCES_FILE = "com.veltavo.adtech.core"
const val USER_SESSION_ID_KEY = "com.veltavo.adtech.sessionId"

class SharedPreferencesStorageProviderImpl(context: Context) :
    SharedPreferencesStorageProvider, UserSessionIdStorageProvider {
    override val file: SharedPreferences =
        context.getSharedPreferences(SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE)

    override val storedUserSessionId: String?
        get() = file.getString(USER_SESSION_ID_KEY, null)

    /**
     * Storing null removes the key, so storedUserSessionId then returns null; apply updates memory
     * at once and writes to disk asynchronously.
     */
    override fun storeUserSessionId(sessionId: String?) {
        with(file.edit()) {
            sessionId?.let {
                putString(USER_SESSION_ID_KEY, it)
            } ?: run {
                remove(USER_SESSION_ID_KEY)
            }
            apply()
        }
    }
}
