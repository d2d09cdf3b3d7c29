/*
 * The test drives QueryStateSyncMapper with a fake engine built as a dynamic proxy. It also uses a
 * StateSyncManager whose last-sent state, external state and device id sit in memory, and a fake
 * QueryStateApi that records each request and replies with `answer`. Each `sync` applies the
 * mapper to the current states, the last-sent PersistedState, a configuration carrying the wait
 * seconds, and the user-changed flag, then blocks until the returned Completable finishes. Time
 * comes from `now`, so tests move the clock by assigning it. Assertions read `sent`, `lastSent`,
 * `external` and the flushed metrics.
 */
package state.sync

import app.network.RepositoryProperty
import app.network.Store
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.Tuple4
import com.permutive.android.config.api.model.SdkConfiguration
import com.permutive.android.engine.model.QueryState
import com.permutive.android.state.PersistedState
import com.permutive.android.state.api.QueryStateApi
import com.permutive.android.state.api.model.StateBody
import com.permutive.android.state.api.model.StateResponse
import config.ConfigProvider
import engine.DeviceIdProvider
import engine.SyncSession
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import kotlin.jvm.internal.Ref
import metrics.Metric
import metrics.MetricTrackerImpl
import network2.NetworkErrorHandler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Query states are synchronised with the state server as deltas from what was last sent. */
@RunWith(RobolectricTestRunner::class)
class StateSyncTest {


    /**
     * Holds a single value and ignores the key; getRaw always gives null.
     */
    private class MemoryStore<T>(var value: T?) : Store<T?> {
        override fun get(key: String) = value
        override fun getRaw(key: String) = null
        override fun put(value: T?, key: String) { this.value = value }
    }

    /**
     * Every property uses the key "value", but each one has its own store, so they never share
     * data.
     */
    private fun <T> Memory(value: T?): RepositoryProperty<T> = RepositoryProperty("value", MemoryStore(value))

    /**
     * States differ only in checksum, which is the one field the fake delta compares.
     */
    private fun state(checksum: String) = QueryState.StateSyncQueryState(checksum, listOf(1), true, mapOf("n" to 1))

    private val sent = mutableListOf<Pair<StateBody, Boolean>>()
    private var answer: Option<StateResponse> = None
    private val metrics = mutableListOf<Metric>()
    /**
     * Starts at offset 40 for user-1 with q1 at checksum "a". That offset and user are what the
     * request bodies carry.
     */
    private val lastSent = Memory(PersistedState(40, "user-1", mapOf("q1" to state("a"))))
    private val external = Memory<Pair<String, String>>(null)
    private var now = 100_000L

    /** The engine: the delta lists the queries whose checksum changed; the external state is the server's state, marked. */
    private val engine = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SyncSession::class.java)) { _, method, args ->
        when (method.name) {
            "mergeStates" -> {
                // A query is part of the delta when the old map lacks it or its checksum differs.
                // For new {q1:a, q2:b} against old {q1:a}, q1 matches and q2 has no old entry,
                // giving {"q2":1}. With no change the delta is "{}".
                val new = args[0] as Map<*, *>
                val old = args[1] as Map<*, *>
                new.filter { (old[it.key] as QueryState.StateSyncQueryState?)?.checksum != (it.value as QueryState.StateSyncQueryState).checksum }.keys.joinToString(",", "{", "}") { "\"$it\":1" }
            }
            "getSegment" -> "external:${args[0]}"
            "getDispatcher" -> Schedulers.trampoline()
            else -> null
        }
    } as SyncSession

    /**
     * The device id store already holds "device-1", which is the value the request bodies show.
     */
    private val manager = StateSyncManager(
        lastSent, external, DeviceIdProvider(Memory("device-1")) { "new-device" },
        object : ConfigProvider { override val configuration = Observable.just(SdkConfiguration()) },
        object : QueryStateApi {
            // Records the body and the fetch flag first, then replies; with the default None, no
            // server state comes back.
            override fun synchroniseState(body: StateBody, fetchUnseenEvents: Boolean): Single<Option<StateResponse>> {
                sent += body to fetchUnseenEvents
                return Single.just(answer)
            }
        },
        NetworkErrorHandler { _, _ -> }, MetricTrackerImpl({ metrics += it }), { now }
    )

    /**
     * Without a given `lastFetch`, a fresh LongRef starting at 0 is used. The mapper's result is
     * cast to the RxJava Completable it returns.
     */
    private fun sync(states: Map<String, QueryState.StateSyncQueryState>, userChanged: Boolean = false, waitSeconds: Long = 0, lastFetch: Ref.LongRef = Ref.LongRef()) =
        (QueryStateSyncMapper(engine, manager, engine, lastFetch)
            .apply(Tuple4(states, lastSent.get()!!, SdkConfiguration(waitSeconds), userChanged)) as io.reactivex.Completable)
            .blockingAwait()

    @Test
    fun unchangedStatesSendNothingButAreRememberedAsSent() {
        // Only the q1 entry of this map is ever used, in the second sync below.
        val states = mapOf("q1" to state("a"), "q2" to state("b").copy(checksum = "a"))
        // q1's checksum matches what was last sent, so the delta is "{}" and no request is made.
        // No external state is stored, and the persisted state stays as it was.
        sync(mapOf("q1" to state("a")))
        assertEquals(emptyList<Any>(), sent)
        assertEquals(PersistedState(40, "user-1", mapOf("q1" to state("a"))), lastSent.get())
        assertEquals(null, external.get())
        // A changed user asks the server even for an empty delta, for the events it has not seen.
        sync(states.filterKeys { it == "q1" }, userChanged = true)
        // With the user changed, even the empty delta "{}" is sent, at the old offset 40, with
        // fetchUnseenEvents true.
        assertEquals(listOf(StateBody("user-1", "device-1", "{}", 40) to true), sent)
    }

    @Test
    fun aDeltaIsSentAndTheServersStateKeptWithItsOffset() {
        // The server answers with its state at offset 41.
        answer = Some(StateResponse("{\"q2\":{}}", 41))
        val states = mapOf("q1" to state("a"), "q2" to state("b"))
        sync(states)
        // Only q2 changed, so it alone is in the delta, and no unseen events are asked for.
        assertEquals(listOf(StateBody("user-1", "device-1", "{\"q2\":1}", 40) to false), sent)
        assertEquals("user-1" to "external:{\"q2\":{}}", external.get())
        // The persisted offset becomes the server's 41, and the whole state map becomes the new
        // baseline.
        assertEquals(PersistedState(41, "user-1", states), lastSent.get())
        // Flushing pushes the tracked timings into `metrics`: delta calculation first, then
        // external state.
        assertEquals(listOf("sdk_calculate_delta_querylanguage_seconds", "sdk_external_state_querylanguage_seconds"),
            manager.metricTracker.let { (it as MetricTrackerImpl).flush(); metrics.map { m -> m.name } })
        // The next sync is a delta from what the server now has: nothing.
        sync(states)
        // With the baseline updated, the delta is "{}" and no second request is made.
        assertEquals(1, sent.size)
    }

    @Test
    fun theUnseenEventsTimeMovesOnlyOnceTheConfiguredWaitHasPassed() {
        // At now = 100,000 the gap since 50,000 is under the 60-second wait, so the fetch time is
        // kept. At 110,000 the gap is exactly 60,000, and the time moves to now, so a gap equal to
        // the wait is enough.
        val lastFetch = Ref.LongRef().apply { element = 50_000 }
        sync(mapOf("q1" to state("a")), waitSeconds = 60, lastFetch = lastFetch)
        assertEquals(50_000, lastFetch.element)
        now = 110_000
        sync(mapOf("q1" to state("a")), waitSeconds = 60, lastFetch = lastFetch)
        assertEquals(110_000, lastFetch.element)
    }
}
