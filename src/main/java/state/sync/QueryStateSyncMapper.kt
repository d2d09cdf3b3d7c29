/*
 * Builds the whole state sync for one combined emission of query state, last sent state, config
 * and a flag. The delta is calculated on the engine dispatcher and handed to
 * SynchroniseStateMapper, which either calls the API or skips the call. The paired result then
 * goes to StateResponseHandler to be persisted. Both mappers share the lastFetchedUnseenEventsTime
 * reference: one reads it and the other updates it.
 */
package state.sync

import com.permutive.android.config.api.model.SdkConfiguration
import com.permutive.android.engine.model.QueryState
import com.permutive.android.state.PersistedState
import engine.DispatcherProvider
import engine.SyncSession
import kotlin.jvm.internal.Ref

class QueryStateSyncMapper(
    private val engineScheduler: DispatcherProvider,
    private val manager: StateSyncManager,
    private val stateSyncEngine: SyncSession,
    private val lastFetchedUnseenEventsTime: Ref.LongRef
) : io.reactivex.functions.Function<arrow.core.Tuple4<
        Map<String, QueryState.StateSyncQueryState>,
        PersistedState,
        SdkConfiguration,
        Boolean>, Any> {
    override fun apply(
        p1: arrow.core.Tuple4<
                Map<String, QueryState.StateSyncQueryState>,
                PersistedState,
                SdkConfiguration,
                Boolean>
    ): Any {
        // The fourth value, userHasChanged, becomes SynchroniseStateMapper's fetchUnseenEvents
        // flag.
        val (queryState, lastSentState, config, userHasChanged) = p1
        val deltaCallable = CalculateDeltaCallable(manager, stateSyncEngine, queryState, lastSentState)
        val deltaSubscriber  = io.reactivex.Single.fromCallable(deltaCallable).subscribeOn(engineScheduler.dispatcher)
        val responseHandler  = StateResponseHandler(lastFetchedUnseenEventsTime, manager, lastSentState, queryState, stateSyncEngine, engineScheduler)
        val responseSubscriber  = deltaSubscriber.flatMap(SynchroniseStateMapper(manager, lastFetchedUnseenEventsTime, config, lastSentState, userHasChanged))
        // The result is a Completable typed as Any, and nothing runs until the caller subscribes
        // to it.
        return responseSubscriber.flatMapCompletable(responseHandler)
    }
}
