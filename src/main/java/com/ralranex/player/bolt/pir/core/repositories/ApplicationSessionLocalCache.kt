/*
 * Stores one application session id in a private SharedPreferences file, which init assigns to the
 * inherited pref before any accessor can use it.
 */
package com.ralranex.player.bolt.pir.core.repositories

import android.content.Context
import com.veltavo.player.utils.cache.JsonPlayerLocalCache

class ApplicationSessionLocalCache(context: Context) : JsonPlayerLocalCache() {
    companion object {
        private const val APP_SESSION_ID_KEY = "app_session_id_key"
        private const val APP_SESSION_SHARED_PREFS = "app_session_shared_prefs"
    }

    init {
        pref = context.getSharedPreferences(
            APP_SESSION_SHARED_PREFS,
            Context.MODE_PRIVATE
        )
    }

    fun saveApplicationSessionId(applicationSessionId: String) {
        // apply() writes to disk in the background but updates memory at once, so a read that
        // follows sees the new id.
        pref.edit().putString(APP_SESSION_ID_KEY, applicationSessionId).apply()
    }

    fun getApplicationSessionId(): String {
        // An empty string stands for "no session id saved yet"
        return pref.getString(APP_SESSION_ID_KEY, null) ?: ""
    }
}
