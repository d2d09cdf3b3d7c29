/*
 * Produces the string that the sync sends by letting the sync engine merge the current query state
 * with the map that was last sent.
 */
package state.sync

import com.permutive.android.engine.model.QueryState
import com.permutive.android.state.PersistedState
import engine.SyncSession

class QueryStateDeltaCalculator(
    private val stateSyncEngine: SyncSession,
    private val queryState: Map<String, QueryState.StateSyncQueryState>,
    private val lastSentState: PersistedState
) : () -> String {

    override fun invoke(): String {
        val lastSentStateMap = lastSentState.state

        // The current state goes first and the previous one second; a result of "{}" lets
        // SynchroniseStateMapper skip the request.
        return stateSyncEngine.mergeStates(queryState, lastSentStateMap)
    }
}
