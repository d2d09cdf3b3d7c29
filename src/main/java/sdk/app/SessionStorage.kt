/*
 * Keeps sessions as JSON strings in a private SharedPreferences file, keyed by session id, along
 * with a marker key that names the current open session. Saving a session sets or clears the
 * marker, reading returns the record the marker names, and deleting drops a record along with any
 * marker that names it; each write batches its edits in one editor.
 */
package sdk.app

import android.content.Context
import bo.app.e30 as Session
import bo.app.f90 as SessionRecord
import bo.app.oz as SessionStore
import bo.app.w90.a as SessionEndTimeWriteErrorLog
import bo.app.x90.a as NoCurrentSessionLog
import bo.app.y90.a as SessionRecordParseErrorLog
import android.content.SharedPreferences
import com.braze.support.BrazeLogger.Priority.E
import com.braze.support.BrazeLogger.brazelog
import com.braze.support.getCacheFileSuffix
import com.braze.support.nowInSecondsPrecise
import org.json.JSONException
import org.json.JSONObject

internal class SessionStorage(context: Context, apiKey: String?, configurationKey: String?) : SessionStore {
    /**
     * The file name's suffix comes from getCacheFileSuffix, called with the context and both keys.
     */
    private val sharedPreferences =
        context.getSharedPreferences(
            "com.appboy.storage.session_storage" + getCacheFileSuffix(context, apiKey, configurationKey),
            Context.MODE_PRIVATE
        )

    override fun a(session: Session) {
        val id = session.a.b
        val jsonObject = session.forJsonPut()!!
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        try {
            // A session without end_time is stamped with the current time in seconds; a
            // JSONException here is only logged, and the record is still saved.
            if (!jsonObject.has("end_time")) {
                jsonObject.put("end_time", nowInSecondsPrecise())
            }
        } catch (e: JSONException) {
            brazelog(E, e, SessionEndTimeWriteErrorLog as () -> String)
        }
        editor.putString(id, jsonObject.toString())

        // An open session becomes the current one; closing it clears the marker if it still points to it
        if (!session.d) {
            editor.putString(PREF_CURRENT_OPEN_SESSION, id)
        } else {
            // Reads committed state, not this editor, and clears the marker only if it still names
            // this id, so closing an older session keeps a newer session's marker.
            if (sharedPreferences.getString(PREF_CURRENT_OPEN_SESSION, "") == id) {
                editor.remove(PREF_CURRENT_OPEN_SESSION)
            }
        }
        editor.apply()
    }

    override fun a(): SessionRecord? {
        if (!sharedPreferences.contains(PREF_CURRENT_OPEN_SESSION)) {
            brazelog(message = NoCurrentSessionLog as () -> String)
            return null
        }
        try {
            val id = sharedPreferences.getString(PREF_CURRENT_OPEN_SESSION, "")
            // If the marker names an id that has no record, the value falls back to "", which
            // makes JSONObject throw; the exception is logged and null is returned.
            val currentSessionJson = sharedPreferences.getString(id, "")
            val jsonObject = JSONObject(currentSessionJson ?: "")
            return SessionRecord(jsonObject)
        } catch (e: JSONException) {
            brazelog(E, e, SessionRecordParseErrorLog as () -> String)
        }
        return null
    }

    override fun a(sessionId: String) {
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.remove(sessionId)

        // Also clear the current-session marker when it points to the deleted session
        val currentSessionId = sharedPreferences.getString(PREF_CURRENT_OPEN_SESSION, null)
        if (sessionId == currentSessionId) {
            editor.remove(PREF_CURRENT_OPEN_SESSION)
        }
        editor.apply()
    }

    companion object {
        // Key holding the id of the currently open session.
        private const val PREF_CURRENT_OPEN_SESSION = "current_open_session"
    }
}
