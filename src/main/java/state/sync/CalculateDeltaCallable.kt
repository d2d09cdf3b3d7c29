/*
 * Wraps the query-state merge in a Callable so QueryStateSyncMapper can run it on the engine
 * dispatcher through Single.fromCallable. QueryStateDeltaCalculator does the merge, and the
 * manager's metric tracker times it under CalculateDeltaMetricFunction.
 */
package state.sync

import com.permutive.android.engine.model.QueryState
import com.permutive.android.state.PersistedState
import engine.SyncSession
import java.util.concurrent.Callable

class CalculateDeltaCallable(
    private val manager: StateSyncManager,
    private val stateSyncEngine: SyncSession,
    private val queryState: Map<String, QueryState.StateSyncQueryState>,
    private val lastSentState: PersistedState
) : Callable<String> {
    override fun call(): String = manager.metricTracker.measure(
        QueryStateDeltaCalculator(stateSyncEngine, queryState, lastSentState),
        CalculateDeltaMetricFunction
    )
}
