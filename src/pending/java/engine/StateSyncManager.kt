/*
 * Holds every collaborator needed to sync a query-state engine and exposes the resulting query
 * states. run() first waits one second, then waits for the first alias list or an empty list. It
 * then creates a new engine and takes the first session id. SegmentsFetchPipeline then loads and
 * applies the initial state. Finally SyncCompletableCallable keeps the engine updated. Query
 * states reach observers through queryStatesSubject, which the sync streams feed.
 */
package engine

import app.alias.AliasSyncer
import app.alias.StaleAliasPublisher
import com.permutive.android.engine.model.QueryState
import com.squareup.moshi.Moshi
import app.network.RepositoryProperty
import config.ConfigProvider
import events.EventDao
import errors.ErrorReporter
import app.events2.EventPublisher2
import app.events2.EventRepository
import app.events2.LatestFetchedEventTimeRepository
import app.events2.SegmentEventProcessor
import events.SessionIdProvider
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import logging.Logger2
import app.lookalike.LookalikeDataRepository
import metrics.MetricRecorder
import network.NetworkConnectivityProvider
import thirdparty.ThirdPartyDataManager
import thirdparty.ThirdPartyDataTracker
import java.util.concurrent.TimeUnit

class StateSyncManager(
    val moshi: Moshi,
    val queryStatesSubject: BehaviorSubject<Pair<String, Map<String, QueryState>>>,
    val sessionIdProvider: SessionIdProvider,
    val scriptProvider: ScriptProvider,
    val configProvider: ConfigProvider,
    val eventFetcher: EventRepository,
    val eventProcessor: EventPublisher2,
    val segmentEventProcessor: SegmentEventProcessor,
    val lookalikeProvider: LookalikeDataRepository,
    val thirdPartyDataProcessor: ThirdPartyDataManager,
    val thirdPartyDataEventProcessor: ThirdPartyDataTracker,
    val eventDao: EventDao,
    val aliasPublisher: AliasSyncer,
    val aliasPropertiesPublisher: StaleAliasPublisher,
    val repository: RepositoryProperty<Pair<String, Map<String, QueryState>>>,
    val latestFetchedEventTimeRepository: LatestFetchedEventTimeRepository,
    val networkConnectivityProvider: NetworkConnectivityProvider,
    val metricTracker: MetricRecorder,
    val errorReporter: ErrorReporter,
    val logger: Logger2,
    val engineFactory: EngineFactory
) : QueryStateProvider {

    /**
     * hide() exposes the subject as read-only, so only code holding queryStatesSubject can emit.
     * Being a BehaviorSubject, it replays the latest pair to new subscribers.
     */
    override val queryStatesObservable: Observable<Pair<String, Map<String, QueryState>>> = queryStatesSubject.hide()

    /**
     * Nothing runs until subscription, and each subscription creates a separate engine. An error
     * at any stage ends the returned Completable.
     */
    override fun run(): Completable =
        waitForIdentify()
            .flatMapCompletable {
                val engine = engineFactory.createEngine()
                // state.d and state.e are the third-party and lookalike data from the tuple. The
                // segments are read with blockingFirst inside the lambda, which blocks until the
                // segments observable emits.
                sessionIdProvider.sessionIdObservable()
                    .firstOrError()
                    .flatMap(SegmentsFetchPipeline(this, engine))
                    .flatMapCompletable { state ->
                        Completable.defer(
                            SyncCompletableCallable(
                                this,
                                engine,
                                state.d,
                                state.e,
                                segmentEventProcessor.segmentsObservable().blockingFirst()
                            )
                        )
                    }
            }

    // Gives the SDK a second before the first sync starts.
    private fun waitForIdentify(): Single<List<String>> =
        Single.timer(1, TimeUnit.SECONDS)
            .flatMap { aliasPublisher.aliasesObservable().first(emptyList()) }
}
