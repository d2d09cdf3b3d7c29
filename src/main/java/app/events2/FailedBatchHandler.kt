/*
 * Decides what happens to a batch of tracked events after its upload fails, based on the error it
 * receives. Depending on that error, the events may be marked INVALID in the event DAO and a
 * no-response metric may be recorded, counted by batch size.
 */
package app.events2

import app.network.isClientError
import event.TrackedEvent
import java.io.IOException
import metrics.Metric
import retrofit2.HttpException
import io.reactivex.functions.Consumer

internal class FailedBatchHandler(private val events: List<TrackedEvent>, private val owner: EventStorage) : Consumer<Any?> {
    override fun accept(o: Any?) {
        val eventDao = owner.eventDao
        val e = o as Throwable
        val isHttpError = e is HttpException
        when {
            // Client errors mark the batch invalid and skip the no-response metric
            isHttpError && (e as HttpException).code().isClientError() -> {
                for (t in events) {
                    eventDao.updateStatus(t.id, t.time, "INVALID")
                }
                return
            }
            ((e !is IOException) && !isHttpError) ->
                for (t in events) {
                    eventDao.updateStatus(t.id, t.time, "INVALID")
                }
        }
        owner.metricTracker.trackMetric(Metric("sdk_events_batch_no_response_total", events.size.toDouble(), emptyMap()))
    }
}
