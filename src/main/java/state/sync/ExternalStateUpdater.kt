/*
 * Asks the sync engine for the segment string of a server state response, passing true as its
 * flag.
 */
package state.sync

import com.permutive.android.state.api.model.StateResponse
import engine.SyncSession

class ExternalStateUpdater(
    private val stateSyncEngine: SyncSession,
    private val response: StateResponse
) : () -> String {
    override fun invoke(): String = stateSyncEngine.getSegment(response.state, true)
}
