/*
 * When called, assembles the long-running streams that keep a started engine in sync and merges
 * them into one Completable. The streams publish and persist query states and rebuild engine state
 * on each later script change. They also monitor and process events, segment events and
 * third-party data. Finally, they push user-data changes to the engine. Because StateSyncManager
 * wraps it in Completable.defer, the streams are built only at subscription time.
 */
package engine

import arrow.core.Tuple7
import arrow.core.getOrElse
import arrow.core.toOption
import com.permutive.android.engine.model.Event
import com.permutive.android.engine.model.LookalikeData
import app.events2.UserIdAndSessionId
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function6
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import network.NetworkConnectivityProvider
import java.util.concurrent.Callable

internal class SyncCompletableCallable(
    private val manager: StateSyncManager,
    private val engine: SyncEngine,
    private val tpd: Map<String, List<String>>,
    private val lookalikes: LookalikeData,
    private val segments: Pair<String, Set<Int>>
) : Callable<Completable> {

    override fun call(): Completable {
        // Forwards each engine query-state emission, on the io scheduler, into the subject behind
        // queryStatesObservable.
        val publishQueryStates = engine.queryStatesObservable
            .observeOn(Schedulers.io())
            .doOnNext { manager.queryStatesSubject.onNext(it) }
            .ignoreElements()

        // Every script change after the first one refreshes the engine state.
        val updateOnScriptChange = manager.scriptProvider.script
            .skip(1)
            .switchMapSingle { script ->
                Single.zip(
                    manager.sessionIdProvider.sessionIdObservable().firstOrError(),
                    manager.eventDao.allEvents(),
                    manager.thirdPartyDataProcessor.thirdPartyDataObservable().firstOrError(),
                    manager.lookalikeProvider.lookalikeData().firstOrError(),
                    manager.networkConnectivityProvider.status().firstOrError()
                        .map { it != NetworkConnectivityProvider.Status.NOT_CONNECTED },
                    manager.configProvider.configuration().firstOrError()
                        .map { it.eventsCacheSizeLimit },
                    Function6 { userIdAndSessionId: UserIdAndSessionId,
                                events: List<Event>,
                                thirdPartyData: Map<String, List<String>>,
                                lookalikeData: LookalikeData,
                                isOnline: Boolean,
                                eventsCacheSizeLimit: Int ->
                        Tuple7(script, userIdAndSessionId, events, thirdPartyData, lookalikeData, isOnline, eventsCacheSizeLimit)
                    }
                )
            }
            .observeOn(engine.engineScheduler())
            .doOnNext(SyncStateConsumer(manager, engine))
            .ignoreElements()

        // A second subscription to the engine's stream writes each emission to the repository.
        // SegmentsFetchPipeline reads it on a later run to choose between full and incremental
        // event fetching.
        val persistQueryStates = engine.queryStatesObservable
            .observeOn(Schedulers.io())
            .doOnNext { manager.repository.store(it) }
            .ignoreElements()

        val fetchEvents = manager.eventFetcher.monitorEvents(engine, engine)

        // The same engine instance is passed for every engine parameter of these processors.
        val processEvents = manager.eventProcessor.processEvents(engine, engine, engine)

        val processSegmentEvents = manager.segmentEventProcessor.processSegmentEvents(EngineQueryStatesSource(engine))

        // The repository is read once, when call() runs, so states stored later do not reach this
        // processor. With nothing stored, EmptyQueryStatesSupplier provides the value.
        val processThirdPartyData = manager.thirdPartyDataEventProcessor.process(
            manager.repository.get().toOption()
                .map(CachedQueryStatesExtractor)
                .getOrElse(EmptyQueryStatesSupplier),
            engine
        )

        // The stream is seeded with the values already applied during the initial fetch.
        // distinctUntilChanged then skip(1) drop that seed and any identical follow-up. Example:
        // if combineLatest first emits exactly (tpd, lookalikes, segments), nothing reaches the
        // engine. Any later differing triple does. combineLatest emits only after all three
        // sources have emitted.
        val updateUserData = Observables.combineLatest(
            manager.thirdPartyDataProcessor.thirdPartyDataObservable(),
            manager.lookalikeProvider.lookalikeData(),
            manager.segmentEventProcessor.segmentsObservable()
        )
            .startWith(Triple(tpd, lookalikes, segments))
            .distinctUntilChanged()
            .skip(1)
            .observeOn(engine.engineScheduler())
            .doOnNext { (thirdPartyData, lookalikeData, currentSegments) ->
                engine.updateUserData(thirdPartyData, lookalikeData, currentSegments)
            }
            .ignoreElements()

        // All eight streams run concurrently. The result completes only after every one completes,
        // and an error in any of them cancels the rest.
        return Completable.mergeArray(
            publishQueryStates,
            updateOnScriptChange,
            persistQueryStates,
            fetchEvents,
            processEvents,
            processSegmentEvents,
            processThirdPartyData,
            updateUserData
        )
    }
}
