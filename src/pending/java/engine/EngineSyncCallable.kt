/*
 * Builds the reactive streams that keep one engine in step with the manager's providers, and
 * returns tu.b_2.f applied to all ten. Query state emissions feed two consumers on the scheduler
 * from sv.a_2.c. They also feed a debounced state sync that pairs each state with the last sent
 * state and retries through the network error handler. Script, session and user data changes reach
 * the engine through its engine scheduler or a switchMap. The legacy state is replayed from the
 * holder and then followed from its subject.
 */
package engine

import callbacks.IndexedCompletableMapper
import com.veltavo.adtech.comscore.module.ModuleIndexedConsumer
import com.veltavo.adtech.sdk.compat.CompatIndexedConsumer
import com.permutive.android.engine.model.LookalikeData
import combiners.IndexedCombiner
import handlers.IndexedPairMapper
import handlers.IndexedSingleMapper
import observers.IndexedConsumer
import operators.IndexedStateMapper
import operators.SessionSwitchMapper
import sessions.IndexedEngineConsumer
import sessions.SessionObservables
import statesync.StateSyncCompletableMapper
import state.sync.SyncErrorMessage
import unnamed.DebounceSelector
import java.util.concurrent.Callable

class EngineSyncCallable(
    val manager: StateSyncManager,
    val engine: SyncSession,
    val tpd: Map<*, *>,
    val lookalikes: LookalikeData,
    val segments: Pair<*, *>,
) : Callable<Any> {
    @Throws(Exception::class)
    override fun call(): Any {
        val backgroundScheduler = sv.a_2.c
        // ignoreElements keeps only completion and errors, so the consumer runs for its side
        // effect alone.
        val queryStatesHandling = engine.queryStatesObservable()
            .observeOn(backgroundScheduler)
            .doOnNext(IndexedConsumer(8, manager))
            .ignoreElements()
        // skip(1) drops the first script emission. switchMapSingle drops a pending lookup when a
        // newer script arrives, and observeOn puts the engine update on the engine scheduler.
        val scriptUpdates = manager.scriptProvider.script()
            .skip(1L)
            .switchMapSingle(IndexedSingleMapper(8, manager))
            .observeOn(engine.engineScheduler())
            .doOnNext(IndexedEngineConsumer(1, manager, engine))
            .ignoreElements()
        // switchMap disposes the previous session's inner stream each time a new session value
        // arrives.
        val sessionUpdates = SessionObservables.observe(manager.sessionIdProvider.sessionId())
            .map(androidx.media3.exoplayer.mediacodec.o_2())
            .switchMap(SessionSwitchMapper(manager, engine, engine))
            .ignoreElements()
        val queryStatesPublishing = engine.queryStatesObservable()
            .observeOn(backgroundScheduler)
            .doOnNext(CompatIndexedConsumer(7, manager))
            .ignoreElements()

        val stateSynchroniser = manager.stateSynchroniser
        // Both values are created anew on each call. lastState is kept across emissions by
        // IndexedStateMapper, and syncFlag by StateSyncCompletableMapper.
        val syncFlag = kotlin.jvm.internal.f0_2()
        val lastState = kotlin.jvm.internal.g0_2<Any?>()
        // withLatestFrom drops query states emitted before lastSentState has produced a value, and
        // pairs each later state with the newest sent state.
        val queryStateWithLastSent = engine.queryStatesObservable()
            .withLatestFrom(stateSynchroniser.lastSentStateProvider.lastSentState(), IndexedCombiner(6))
            .map(IndexedStateMapper(2, stateSynchroniser, lastState))
            .debounce(DebounceSelector(5))
        val stateSync = cv.l_2(
            queryStateWithLastSent
                .flatMapCompletable(StateSyncCompletableMapper(engine, stateSynchroniser, engine, syncFlag))
                .d(stateSynchroniser.networkErrorHandler.retryOnError(true, SyncErrorMessage.INSTANCE)),
        )

        val legacyStateSynchroniser = manager.legacyStateSynchroniser
        // A pair already in the holder is emitted first, and only then does concatWith subscribe
        // to legacyStateSubject; when the holder is null, ev.f_2.a is used instead.
        val persisted = legacyStateSynchroniser.legacyStateHolder.get() as Pair<*, *>?
        val persistedLegacyState: tu.h<Any?> = persisted?.let { tu.h.c<Any?>(it) } ?: ev.f_2.a
        val legacyStateSync = persistedLegacyState.e()
            .concatWith(legacyStateSynchroniser.legacyStateSubject)
            .subscribeOn(backgroundScheduler)
            .map(IndexedPairMapper(6, legacyStateSynchroniser))
            .flatMapCompletable(IndexedCompletableMapper(8, legacyStateSynchroniser))

        val engineSync = manager.engineSynchroniser.synchronise(engine, engine, engine)
        val segmentProcessor = manager.segmentProcessor
        val segmentProcessing = segmentProcessor.process(EngineEventCallback(engine))
        // Initial states come from queryStateRepository passed through PersistedStatesMapper, with
        // DefaultStatesProvider given alongside to h7.h.a.
        val stateInitialisation = manager.engineStateInitialiser.initialise(
            h7.h.a(
                h7.h.b(manager.queryStateRepository.get()).b(PersistedStatesMapper.INSTANCE),
                DefaultStatesProvider.INSTANCE,
            ),
            engine,
        )

        val thirdPartyData = manager.thirdPartyDataProvider.thirdPartyData()
        val lookalikeData = manager.lookalikeDataProvider.lookalikeData()
        // The seed triple is emitted first. If the first combined value equals it,
        // distinctUntilChanged drops that value and skip(1) drops the seed, so the engine sees
        // nothing until a value differs.
        val segmentUpdates = segmentProcessor.segments()
        // The first emission matches the values the engine was started with, so it is skipped
        val userDataUpdates = tu.l_2.combineLatest(thirdPartyData, lookalikeData, segmentUpdates, rv.e_2.a)
            .startWith(Triple(tpd, lookalikes, segments))
            .distinctUntilChanged()
            .skip(1L)
            .observeOn(engine.engineScheduler())
            .doOnNext(ModuleIndexedConsumer(2, engine))
            .ignoreElements()

        return tu.b_2.f(
            queryStatesHandling,
            scriptUpdates,
            sessionUpdates,
            queryStatesPublishing,
            stateSync,
            legacyStateSync,
            engineSync,
            segmentProcessing,
            stateInitialisation,
            userDataUpdates,
        )
    }
}
