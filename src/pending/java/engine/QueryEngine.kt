/*
 * Holds the engine's collaborators and publishes per-user query states from a BehaviorSubject as a
 * read-only stream. run waits on a one-second timer and then completes. The companion function
 * reads the stored external state through Option. It keeps the stored pair only when its user id
 * matches and reduces it to its second element. In every other case it falls back to an empty JSON
 * object. queryStateRepository is internal, and QueryStatesFetcher reads it directly.
 */
package engine

import app.alias.AliasSyncer
import app.alias.StaleAliasPublisher
import app.config.ConfigProvider
import app.connectivity.NetworkConnectivityProvider
import events.EventDao
import app.errors.ErrorReporter
import app.events2.EventPublisher2
import app.events2.SegmentEventProcessor
import app.events2.SessionIdProvider
import app.logging.Logger2
import app.lookalike.LookalikeDataRepository
import metrics.MetricRecorder
import app.network.RepositoryProperty
import state.sync.StateSyncContext
import state.sync.StateSyncManager
import thirdparty.ThirdPartyDataManager
import thirdparty.ThirdPartyDataTracker
import arrow.core.getOrElse
import arrow.core.toOption
import com.permutive.android.engine.model.QueryState
import com.squareup.moshi.Moshi
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

internal class QueryEngine(
    private val moshi: Moshi,
    private val queryStatesSubject: BehaviorSubject<Pair<String, Map<String, QueryState>>>,
    private val sessionIdProvider: SessionIdProvider,
    private val scriptProvider: ScriptProvider,
    private val configProvider: ConfigProvider,
    private val stateSynchroniser: StateSyncManager,
    private val legacyStateSynchroniser: StateSyncContext,
    private val eventProcessor: EventPublisher2,
    private val segmentEventProcessor: SegmentEventProcessor,
    private val lookalikeProvider: LookalikeDataRepository,
    private val thirdPartyDataProcessor: ThirdPartyDataManager,
    private val thirdPartyDataEventProcessor: ThirdPartyDataTracker,
    private val eventDao: EventDao,
    private val aliasPublisher: AliasSyncer,
    private val aliasPropertiesPublisher: StaleAliasPublisher,
    internal val queryStateRepository: RepositoryProperty<Pair<String, Map<String, QueryState>>>,
    private val legacyQueryStateRepository: RepositoryProperty<Map<String, QueryState>>,
    private val externalStateRepository: RepositoryProperty<Pair<String, String>>,
    private val networkConnectivityProvider: NetworkConnectivityProvider,
    private val metricTracker: MetricRecorder,
    private val errorReporter: ErrorReporter,
    private val logger: Logger2,
    private val engineFactory: EngineFactory,
    private val maxCachedEvents: Int,
) : EngineTask {

    /**
     * hide() exposes the subject as a plain Observable, so subscribers cannot push values into it.
     * Because it is a BehaviorSubject, a new subscriber first receives the latest pair, if there
     * is one.
     */
    override val queryStatesObservable: Observable<Pair<String, Map<String, QueryState>>> = queryStatesSubject.hide()

    override fun run(): Completable {
        // The timer fires once after one second. Its tick is mapped to an empty list, and
        // flatMapCompletable discards that list and completes.
        return Single
            .timer(1, TimeUnit.SECONDS)
            .map { emptyList<String>() }
            .flatMapCompletable { Completable.complete() }
    }

    companion object {
        // Stored external state for the given user, or an empty JSON object.
        internal fun fetchExternalState(engine: QueryEngine, userId: String): String {
            // Example: a stored pair ("u1", s) with userId "u1" returns s. With userId "u2", or
            // with nothing stored, filter or toOption gives None, and EmptyJsonProvider supplies
            // "{}".
            return engine.externalStateRepository.get()
                .toOption()
                .filter(UserIdMatcher(userId))
                .map(PairSecondSelector)
                .getOrElse(EmptyJsonProvider())
        }
    }
}
