/*
 * Starts an engine session from a state result that is either state-sync states, loaded as they
 * are, or persisted event-sync states that must be migrated first. The script and functions are
 * always set first. In both branches the engine gets states and a legacy state before
 * startSession. The migration branch times three steps and takes the final states and legacy state
 * from the merge step's Pair. It publishes and saves them and applies the consented session ids
 * before loading the engine.
 */
package engine

import com.permutive.android.engine.model.LookalikeData
import com.permutive.android.engine.model.QueryState
import events.EventDaoImpl
import metrics.Metric
import scripting.ScriptFunction
import scripting.ScriptFunctionMapper
import sessions.EventEngineHolder
import app.events2.UserIdAndSessionId

class EngineSyncAction(
    val engine: SyncSession,
    val javaScript: String,
    val functions: List<ScriptFunction>,
    val stateResult: h7.a_2<Map<String, QueryState.EventSyncQueryState>, Map<String, QueryState.StateSyncQueryState>>,
    val manager: StateSyncManager,
    val session: UserIdAndSessionId,
    val consentedSessionIds: List<Long>,
    val tpd: Map<String, List<String>>,
    val segments: Pair<String, Set<String>>,
    val lookalikes: LookalikeData,
) : Function0<Unit> {
    override fun invoke() {
        engine.setScript(javaScript)
        // Each ScriptFunction is converted with ScriptFunctionMapper before it reaches the engine,
        // and the list order is kept.
        engine.setFunctions(functions.map { ScriptFunctionMapper.convert(it) })

        when (stateResult) {
            is h7.a_2.b_2 -> {
                engine.loadStates(stateResult.a as Map<String, QueryState.StateSyncQueryState>)
                // The legacy state for this user comes from StateSyncManager.legacyState, and
                // false is passed here just as in the migration branch.
                engine.setLegacyState(StateSyncManager.legacyState(manager, session.userId), false)
                engine.startSession(session.userId, session.sessionId, tpd, segments.second, lookalikes)
            }

            is h7.a_2.a_3 -> {
                // Persisted event-sync states are migrated to the state-sync form, each step timed
                val persistedEventStates = stateResult.a as Map<String, QueryState.EventSyncQueryState>
                val metricTracker = manager.metricTracker
                val metricFactory = Metric.Companion
                // The three steps go to trackTime in the order convert, replay via cache, then
                // merge, and each is paired with its own metric function.
                metricTracker.trackTime(
                    EventToStateMapper(engine, persistedEventStates),
                    DirectMigrationMetric(metricFactory),
                )
                metricTracker.trackTime(
                    LookalikeSyncAction(
                        engine,
                        session,
                        tpd,
                        segments,
                        lookalikes,
                    ),
                    CacheReplayMetric(
                        1,
                        metricFactory,
                        Metric.Companion::class.java,
                        "migrationViaCacheTime",
                        "migrationViaCacheTime(J)Lcom/permutive/android/metrics/Metric;",
                        0,
                    ),
                )

                // The merge step's trackTime result is cast to Pair, so any other type throws
                // here.
                val merged = metricTracker.trackTime(
                    EventEngineHolder(1, engine),
                    MergeStatesMetric(
                        1,
                        metricFactory,
                        Metric.Companion::class.java,
                        "mergeStatesMigrationTime",
                        "mergeStatesMigrationTime(J)Lcom/permutive/android/metrics/Metric;",
                        0,
                    ),
                ) as Pair<*, *>

                // The first element is the final saved state map and the second is the legacy
                // state string; both casts throw on other types.
                val finalSavedState = merged.first as Map<*, *>
                val legacyState = merged.second as String
                val legacyStateSynchroniser = manager.legacyStateSynchroniser
                val userId = session.userId
                val legacyStatePair = Pair(userId, legacyState)
                // The holder is updated under its own lock before the pair is emitted on
                // legacyStateSubject, and EngineSyncCallable reads the holder first and then
                // follows that subject.
                synchronized(legacyStateSynchroniser.legacyStateHolder) {
                    legacyStateSynchroniser.legacyStateHolder.store(legacyStatePair)
                }
                legacyStateSynchroniser.legacyStateSubject.onNext(legacyStatePair)

                // Both repositories receive a Pair of the user id and the value.
                manager.legacyStateRepository.store(Pair(userId, legacyState))
                manager.queryStateRepository.store(Pair(userId, finalSavedState))

                val eventDao = manager.eventDao as EventDaoImpl
                val database = eventDao.database
                // database.c runs before applySessionIds, database.h runs only after
                // applySessionIds returns, and database.f sits in finally so it runs even when
                // applySessionIds throws.
                database.c()
                try {
                    EventDaoImpl.applySessionIds(eventDao, consentedSessionIds)
                    database.h()
                } finally {
                    database.f()
                }

                // The event-sync entry is set to null only after the migrated states are saved and
                // the session ids are applied.
                manager.eventSyncStateRepository.store(null)
                engine.loadStates(finalSavedState)
                engine.setLegacyState(legacyState, false)
                engine.startSession(session.userId, session.sessionId, tpd, segments.second, lookalikes)
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }
}
