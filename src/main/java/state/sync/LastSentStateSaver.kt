/*
 * Records the query state as sent when no request was made. It copies the offset and user id from
 * the previous PersistedState, so only the state map changes.
 */
package state.sync

import com.permutive.android.engine.model.QueryState
import com.permutive.android.state.PersistedState

class LastSentStateSaver(
    private val manager: StateSyncManager,
    private val lastSentState: PersistedState,
    private val queryState: Map<String, QueryState.StateSyncQueryState>
) : io.reactivex.functions.Action {
    override fun run() {
        manager.lastSentStateRepository.set(PersistedState(lastSentState.offset, lastSentState.userId, queryState))
    }
}
