package state.sync

import com.permutive.android.config.api.model.SdkConfiguration
import com.permutive.android.state.PersistedState
import com.permutive.android.state.api.model.StateBody
import com.permutive.android.state.api.model.StateResponse
import kotlin.jvm.internal.Ref
import io.reactivex.Single

class SynchroniseStateMapper(
    private val manager: StateSyncManager,
    private val lastFetchedUnseenEventsTime: Ref.LongRef,
    private val config: SdkConfiguration,
    private val lastSentState: PersistedState,
    private val fetchUnseenEvents: Boolean
) : io.reactivex.functions.Function<String, Single<Pair<arrow.core.Option<StateResponse>, Long>>> {
    /**
     * config.syncUnseenEventsWaitInSeconds is scaled by 1000 to match currentTimeFunction. For example, with 60 and a last
     * fetch at 1000000, now = 1060000 gives 1060000, while 1059999 keeps 1000000. The value is
     * only paired with the response here, not stored.
     */
    override fun apply(p1: String): Single<Pair<arrow.core.Option<StateResponse>, Long>> = manager.currentTimeFunction().let { now ->
        // The last fetch time only moves forward once the configured interval has passed
        (if (config.syncUnseenEventsWaitInSeconds * 1000L + lastFetchedUnseenEventsTime.element <= now)
            now else lastFetchedUnseenEventsTime.element
        ).let { timestamp ->
            // An empty delta needs no request unless unseen events are to be fetched
            (if (!fetchUnseenEvents && p1 == "{}")
                Single.just(arrow.core.None)
            else manager.api
                .synchroniseState(
                    StateBody(
                        lastSentState.userId,
                        manager.deviceIdProvider.deviceId.value,
                        p1,
                        lastSentState.offset
                    ),
                    fetchUnseenEvents
                )).subscribeOn(io.reactivex.schedulers.Schedulers.io()).let { responseSingle ->
                responseSingle.map(PairWithTimestamp(timestamp))
            }
        }
    }
}
