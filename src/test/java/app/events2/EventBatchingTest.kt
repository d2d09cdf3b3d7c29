/*
 * Tests event storage in an in-memory Room database and batched publishing to a local mock server
 * that stands in for the event endpoint. Metrics from the tracker are collected into a list so
 * each test can compare what was emitted, and stored events are read back for the single user
 * "user-1" after each step.
 */
package app.events2

import androidx.room.Room
import com.permutive.android.common.room.PermutiveDb
import com.permutive.android.event.api.EventApi
import entity.EventEntity
import event.TrackedEvent
import java.util.Date
import kotlinx.serialization.json.Json
import metrics.Metric
import metrics.MetricTrackerImpl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/** Stored events: the too-many-events limit, and sending them in batches to the event server. */
@RunWith(RobolectricTestRunner::class)
class EventBatchingTest {

    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PermutiveDb::class.java).allowMainThreadQueries().build()
    private val dao = db.eventDao()
    private val server = MockWebServer().apply { start(java.net.InetAddress.getLoopbackAddress(), 0) }
    private val metrics = mutableListOf<Metric>()
    /**
     * Every metric the tracker emits is appended to the metrics list.
     */
    private val tracker = MetricTrackerImpl({ metrics += it })
    private val api = Retrofit.Builder().baseUrl(server.url("/v2/"))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(Json.asConverterFactory("application/json".toMediaType()))
        .build().create(EventApi::class.java)

    @After
    fun tearDown() {
        db.close()
        server.shutdown()
    }

    /**
     * Id 0 is not what gets stored: the row receives its own id, which the first test copies
     * before comparing.
     */
    private fun event(name: String, time: Long) =
        EventEntity(0, "user-1", name, Date(time), "session-1", null, listOf(12, 7), mapOf("video" to "v1"), "UNPUBLISHED")

    private fun stored() = dao.eventsForUser("user-1").blockingGet()

    private fun tracked() = stored().map { TrackedEvent(it.id, it.name!!, it.time, it.sessionId, mapOf()) }

    /**
     * Flushing first pushes buffered metrics into the list; clearing afterwards lets each call see
     * only metrics since the previous one.
     */
    private fun sentMetrics(): List<Pair<String, Double>> {
        tracker.flush()
        return metrics.map { it.name to it.value }.also { metrics.clear() }
    }

    @Test
    fun beyondTheLimitTheOldestEventsGo() {
        // The first argument caps the number of stored events: four inserts with a cap of 3 drop
        // a, the oldest.
        dao.insertEvents(3, event("a", 1000), event("b", 2000))
        dao.insertEvents(3, event("c", 3000), event("d", 4000))
        assertEquals(listOf("b", "c", "d"), stored().map { it.name })
        assertEquals(event("d", 4000).copy(id = stored().last().id), stored().last())
    }

    @Test
    fun eachBatchKeepsTheServersIdsOrIsMarkedInvalidWhenRefused() {
        // With a batch size of 2, the three events go as two requests, a and b then c alone, and
        // the queued answers match them in that order.
        dao.insertEvents(10, event("a", 1000), event("b", 2000), event("c", 3000))
        server.enqueue(MockResponse().setBody("""[{"id":"p-a"},{"id":"p-b"}]"""))
        server.enqueue(MockResponse().setResponseCode(400))
        EventStorage(dao, tracker, api, batchSize = 2).publish(tracked()).blockingAwait()

        // Event c, whose batch got a 400, no longer shows among the user's stored events.
        assertEquals(listOf("a" to "p-a", "b" to "p-b"), stored().map { it.name to it.permutiveId })
        assertEquals(listOf("a", "b"), Json.parseToJsonElement(server.takeRequest().body.readUtf8()).let { it as kotlinx.serialization.json.JsonArray }
            .map { (it as kotlinx.serialization.json.JsonObject)["name"].toString().trim('"') })
        assertEquals(listOf("sdk_events_batch_size_total" to 2.0, "sdk_events_batch_size_total" to 1.0), sentMetrics())
    }

    @Test
    fun aBatchWithoutAnswerStaysToBeSentAgainButAnUnreadableAnswerIsInvalid() {
        dao.insertEvents(10, event("a", 1000))
        val storage = EventStorage(dao, tracker, api, batchSize = 2)
        server.enqueue(MockResponse().setResponseCode(503))
        storage.publish(tracked()).blockingAwait()
        // A 503 leaves the event unpublished, so it is sent again by the next publish.
        assertEquals(listOf("UNPUBLISHED"), stored().map { it.permutiveId })
        assertEquals(listOf("sdk_events_batch_no_response_total" to 1.0, "sdk_events_batch_size_total" to 1.0), sentMetrics())

        // The failed event is no longer being sent, so it goes again.
        server.enqueue(MockResponse().setBody("not json"))
        // An answer that cannot be parsed removes the event from storage.
        storage.publish(tracked()).blockingAwait()
        assertEquals(2, server.requestCount)
        assertEquals(emptyList<EventEntity>(), stored())
    }
}
