/*
 * For one user and session, collects everything the first sync needs into a single Single. The six
 * values are the script, stored events, third-party data, lookalike data, an online flag and the
 * events cache size limit. Each source contributes only its first value. Once all succeed, they
 * are zipped into a Tuple7, moved to the engine scheduler and applied through SyncStateConsumer.
 * Events are fetched fully or incrementally depending on whether cached query states exist for
 * this user.
 */
package engine

import arrow.core.None
import arrow.core.Some
import arrow.core.Tuple7
import arrow.core.toOption
import com.permutive.android.engine.model.Event
import com.permutive.android.engine.model.LookalikeData
import com.permutive.android.engine.model.QueryState
import common.logErrors
import common.logOnSuccess
import app.events2.UserIdAndSessionId
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.functions.Function6
import network.NetworkConnectivityProvider

internal class SegmentsFetchPipeline(
    private val manager: StateSyncManager,
    private val engine: SyncEngine
) : Function<UserIdAndSessionId, Single<Tuple7<String, UserIdAndSessionId, List<Event>, Map<String, List<String>>, LookalikeData, Boolean, Int>>> {

    override fun apply(
        userIdAndSessionId: UserIdAndSessionId
    ): Single<Tuple7<String, UserIdAndSessionId, List<Event>, Map<String, List<String>>, LookalikeData, Boolean, Int>> {
        val logger = manager.logger
        // firstOrError fails the whole zip if the script stream completes without emitting. Both
        // failure and success are logged.
        val script = manager.scriptProvider.script.firstOrError()
            .logErrors(logger, "fetching script")
            .logOnSuccess(logger, ScriptFetchedMessage)

        val currentUserId = userIdAndSessionId.userId
        val eventFetcher = manager.eventFetcher
        val repository = manager.repository
        // Cached query states are only reused when they belong to the current user.
        val eventsAndQueryStates = when (val cached = repository.get().toOption().filter(CurrentUserFilter(currentUserId))) {
            is None -> {
                // With no cache for this user, an empty entry is stored under the user id before
                // anything else. Then fetchAllEvents runs, and query states start empty.
                repository.store(Pair(currentUserId, emptyMap()))
                eventFetcher.fetchAllEvents(currentUserId, false)
                    .map { events -> Pair(events, emptyMap<String, QueryState>()) }
            }
            is Some -> {
                val queryStates = cached.t.second
                // With a matching cache, fetchNewEvents is used instead of fetchAllEvents, and the
                // cached query states travel along with the result.
                eventFetcher.fetchNewEvents(currentUserId, false)
                    .map { events -> Pair(events, queryStates) }
            }
        }
        // The fetched events and states go only to FetchedStatesConsumer. The list sent downstream
        // is re-read from eventDao.allEvents() after that side effect has run.
        val events = eventsAndQueryStates
            .doOnSuccess(FetchedStatesConsumer(manager, userIdAndSessionId))
            .flatMap { manager.eventDao.allEvents() }

        val thirdPartyData = manager.thirdPartyDataProcessor.thirdPartyDataObservable().firstOrError()
        val lookalikes = manager.lookalikeProvider.lookalikeData().firstOrError()
        // Only NOT_CONNECTED counts as offline.
        val isOnline = manager.networkConnectivityProvider.status().firstOrError()
            .map { it != NetworkConnectivityProvider.Status.NOT_CONNECTED }
        val eventsCacheSizeLimit = manager.configProvider.configuration().firstOrError()
            .map { it.eventsCacheSizeLimit }

        // zip waits for all six sources and fails if any fails. The user and session are put in
        // the second tuple slot, so the tuple matches SyncStateConsumer's input, and the state is
        // applied on the engine's scheduler.
        return Single.zip(
            script,
            events,
            thirdPartyData,
            lookalikes,
            isOnline,
            eventsCacheSizeLimit,
            Function6 { fetchedScript: String,
                        fetchedEvents: List<Event>,
                        fetchedThirdPartyData: Map<String, List<String>>,
                        lookalikeData: LookalikeData,
                        online: Boolean,
                        cacheSizeLimit: Int ->
                Tuple7(fetchedScript, userIdAndSessionId, fetchedEvents, fetchedThirdPartyData, lookalikeData, online, cacheSizeLimit)
            }
        )
            .observeOn(engine.engineScheduler())
            .doOnSuccess(SyncStateConsumer(manager, engine))
    }
}
