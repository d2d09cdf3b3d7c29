// Stand-in for the audience-segmentation SDK's event publisher (an internal of the vendor SDK in no
// file): sends stored events to the event server in batches, each event once at a time; a sent
// event keeps the server's id, a refused batch is handled by FailedBatchHandler.
package app.events2

import com.permutive.android.event.api.EventApi
import com.permutive.android.event.api.model.TrackEventBody
import event.TrackedEvent
import events.EventDao
import io.reactivex.Completable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.json.JSONObject
import metrics.MetricTracker

class EventStorage(val eventDao: EventDao, val metricTracker: MetricTracker, private val api: EventApi, private val batchSize: Int) {
    private val sendingEventIds = LinkedHashSet<Long>()

    fun publish(events: List<TrackedEvent>): Completable {
        val toSend = synchronized(sendingEventIds) { events.filter { sendingEventIds.add(it.id) } }
        return Completable.concat(toSend.chunked(batchSize).map { batch ->
            api.trackEvents(batch.map { TrackEventBody(it.name, it.time.time, it.sessionId, Json.parseToJsonElement(JSONObject(it.properties).toString()).jsonObject) })
                .doOnSuccess { answers -> batch.zip(answers).forEach { (event, answer) -> eventDao.updateEvents(event.id, event.time, answer.id) } }
                .doOnError(FailedBatchHandler(batch, this))
                .doOnEvent(SendingEventsCleaner(sendingEventIds, this, batch))
                .ignoreElement()
                .onErrorComplete()
        })
    }
}
