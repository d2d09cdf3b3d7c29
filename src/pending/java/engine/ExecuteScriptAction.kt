/*
 * Loads the script engine for one user and session. It converts the cached and unprocessed user
 * events to engine events. It then passes them to ScriptEngine.initialise together with the
 * script, the stored query states, third-party data, lookalikes, the segment set and the cache
 * limit.
 */
package engine

import app.events.toEngineEvent
import app.events2.UserEvents
import app.events2.UserIdAndSessionId
import com.permutive.android.engine.model.LookalikeData
import com.permutive.android.engine.model.QueryState

internal class ExecuteScriptAction(
    private val ids: UserIdAndSessionId,
    private val events: UserEvents,
    private val userInfo: Pair<String, Set<String>>,
    private val engine: ScriptEngine,
    private val script: String,
    private val queryStates: Map<String, QueryState.EventSyncQueryState>,
    private val thirdPartyData: Map<String, List<String>>,
    private val lookalikes: LookalikeData,
    private val maxCachedEvents: Int
) : () -> Unit {

    override fun invoke() {
        val userId = ids.userId
        // Only the segment set in userInfo is used here, and its first element is ignored.
        val segmentsUserInfo = userInfo.second

        // Cached and unprocessed events are converted separately because initialise takes them as
        // two lists, cache and pending.
        val cached = events.cached.map { it.toEngineEvent() }
        val unprocessed = events.unprocessed.map { it.toEngineEvent() }

        // maxCachedEvents is passed through unchanged.
        engine.initialise(
            userId = userId,
            sessionId = ids.sessionId,
            js = script,
            states = queryStates,
            cache = cached,
            pending = unprocessed,
            thirdPartyData = thirdPartyData,
            segmentsUserInfo = segmentsUserInfo,
            lookalikeData = lookalikes,
            maxCachedEvents = maxCachedEvents
        )
    }
}
