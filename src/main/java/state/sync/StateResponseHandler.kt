/*
 * Turns the result of a sync request into the local writes that record it. The timestamp half of
 * the pair is written to the shared reference first. A skipped request then refreshes only the
 * last sent state. A server response is run through the sync engine on its dispatcher and saved on
 * the io scheduler. Apart from the timestamp, nothing changes until the returned Completable is
 * subscribed.
 */
package state.sync

import com.permutive.android.engine.model.QueryState
import com.permutive.android.state.PersistedState
import com.permutive.android.state.api.model.StateResponse
import engine.DispatcherProvider
import engine.SyncSession
import kotlin.jvm.internal.Ref

class StateResponseHandler(
    private val lastFetchedUnseenEventsTime: Ref.LongRef,
    private val manager: StateSyncManager,
    private val lastSentState: PersistedState,
    private val queryState: Map<String, QueryState.StateSyncQueryState>,
    private val stateSyncEngine: SyncSession,
    private val engineScheduler: DispatcherProvider
) : io.reactivex.functions.Function<Pair<arrow.core.Option<StateResponse>, Long>, io.reactivex.Completable> {
    override fun apply(p1: Pair<arrow.core.Option<StateResponse>, Long>): io.reactivex.Completable {
        val value = p1.first
        // This write happens as soon as apply runs, before either save and even if a save later
        // fails; SynchroniseStateMapper reads it on the next sync to decide whether the wait has
        // passed.
        lastFetchedUnseenEventsTime.element = p1.second
        // None is what SynchroniseStateMapper emits for a skipped request. That path saves only
        // the new query state, keeping the user id and offset.
        return when (value) {
            is arrow.core.None -> LastSentStateSaver(
                    manager = manager,
                    lastSentState = lastSentState,
                    queryState = queryState
                ).run { io.reactivex.Completable.fromAction(this) }
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            is arrow.core.Some<*> -> {
                // response.offset becomes the first field of the next PersistedState, replacing the
                // previous offset.
                val response = value.value as StateResponse
                // The saved user id comes from the last sent state, not from the response.
                val userId = lastSentState.userId
                // ignoreElement drops the segment string after ExternalStateSaver has stored it,
                // so the Completable completes once both repository writes finish.
                io.reactivex.Single.fromCallable(
                    UpdateExternalStateCallable(
                        manager = manager,
                        stateSyncEngine = stateSyncEngine,
                        response = response
                    )
                )
                    .subscribeOn(engineScheduler.dispatcher)
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .doOnSuccess(
                        ExternalStateSaver(
                            manager = manager,
                            userId = userId,
                            response = response,
                            queryState = queryState
                        )
                    )
                    .ignoreElement()
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
