package state.sync

import com.permutive.android.config.api.model.SdkConfiguration
import com.permutive.android.state.PersistedState
import com.permutive.android.state.api.model.StateBody
import com.permutive.android.state.api.model.StateResponse
import kotlin.jvm.internal.Ref
import tu.t_2

class SynchroniseStateMapper(
    private val manager: StateSyncManager,
    private val lastFetchedUnseenEventsTime: Ref.LongRef,
    private val config: SdkConfiguration,
    private val lastSentState: PersistedState,
    private val fetchUnseenEvents: Boolean
) : xu.o_2<String, t_2<Pair<h7.f_2<StateResponse>, Long>>> {
    /**
     * config.x is scaled by 1000 to match currentTimeFunction. For example, with x = 60 and a last
     * fetch at 1000000, now = 1060000 gives 1060000, while 1059999 keeps 1000000. The value is
     * only paired with the response here, not stored.
     */
    override fun apply_2(p1: String): t_2<Pair<h7.f_2<StateResponse>, Long>> = manager.currentTimeFunction().let { now ->
        // The last fetch time only moves forward once the configured interval has passed
        (if (config.x * 1000L + lastFetchedUnseenEventsTime.element <= now)
            now else lastFetchedUnseenEventsTime.element
        ).let { timestamp ->
            // An empty delta needs no request unless unseen events are to be fetched
            (if (!fetchUnseenEvents && p1 == "{}")
                t_2.g(h7.d_2)
            else manager.api
                .synchroniseState(
                    StateBody(
                        lastSentState.a,
                        manager.deviceIdProvider.deviceId.a,
                        p1,
                        lastSentState.b
                    ),
                    fetchUnseenEvents
                )).l(sv.a_2.c).let { responseSingle ->
                hv.m_2(responseSingle, PairWithTimestamp(timestamp))
            }
        }
    }
}
