/*
 * Persists the outcome of a sync that got a server response, once the engine has produced the new
 * external state string.
 */
package state.sync

import com.permutive.android.engine.model.QueryState
import com.permutive.android.state.PersistedState
import com.permutive.android.state.api.model.StateResponse

class ExternalStateSaver(
    private val manager: StateSyncManager,
    private val userId: String,
    private val response: StateResponse,
    private val queryState: Map<String, QueryState.StateSyncQueryState>
) : io.reactivex.functions.Consumer<String> {
    override fun accept(p1: String) {
        manager.externalStateRepository.set(Pair(userId, p1))
        // Stores the response offset with the query state that was sent, so the next read of this
        // repository sees the server's offset rather than the previous one.
        manager.lastSentStateRepository.set(PersistedState(response.offset, userId, queryState))
    }
}
