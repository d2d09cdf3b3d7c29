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
) : xu.o_2<Pair<h7.f_2<StateResponse>, Long>, Any> {
    override fun apply_2(p1: Pair<h7.f_2<StateResponse>, Long>): Any {
        val value = p1.first
        // The timestamp is stored before branching, so it is updated whether or not a request was
        // sent.
        lastFetchedUnseenEventsTime.element = p1.second
        // h7.d_2 is what SynchroniseStateMapper emits for a skipped request. That path saves only
        // the new query state, keeping the user id and b.
        return when (value) {
            is h7.d_2 -> LastSentStateSaver(
                    manager = manager,
                    lastSentState = lastSentState,
                    queryState = queryState
                ).run { cv.e_2(this) }
                    .h(sv.a_2.c)
            is h7.i<*> -> {
                // response.b becomes the first field of the next PersistedState, replacing the
                // previous b.
                val response = value.a as StateResponse
                val userId = lastSentState.a
                // External state is computed on the engine scheduler, and ExternalStateSaver
                // receives the string that UpdateExternalStateCallable returns.
                cv.g_2(
                    hv.e_2(
                        hv.k(
                            UpdateExternalStateCallable(
                                manager = manager,
                                stateSyncEngine = stateSyncEngine,
                                response = response
                            )
                        )
                            .l(engineScheduler.getScheduler())
                            .h(sv.a_2.c),
                        ExternalStateSaver(
                            manager = manager,
                            userId = userId,
                            response = response,
                            queryState = queryState
                        )
                    )
                )
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
