/*
 * Wraps ExternalStateUpdater in a Callable so StateResponseHandler can run it on the engine
 * dispatcher, timing it under ExternalStateMetricFunction.
 */
package state.sync

import com.permutive.android.state.api.model.StateResponse
import engine.SyncSession
import java.util.concurrent.Callable

class UpdateExternalStateCallable(
    private val manager: StateSyncManager,
    private val stateSyncEngine: SyncSession,
    private val response: StateResponse
) : Callable<String> {
    override fun call(): String = manager.metricTracker.measure(
        ExternalStateUpdater(stateSyncEngine, response),
        ExternalStateMetricFunction
    )
}
