/*
 * Ignores both of its arguments, removes this batch's event ids from the shared in-flight id set
 * and records a batch-size metric.
 */
package app.events2

import event.TrackedEvent
import metrics.Metric
import io.reactivex.functions.BiConsumer

internal class SendingEventsCleaner(private val sendingEventIds: LinkedHashSet<Long>, private val owner: EventStorage, private val events: List<TrackedEvent>) : BiConsumer<Any?, Any?> {
    override fun accept(o: Any?, o1: Any?) {
        // Locking on the set itself serialises this removal with any other code that synchronizes
        // on the same set.
        synchronized(sendingEventIds) {
            sendingEventIds.removeAll(events.map { it.id })
        }
        owner.metricTracker.trackMetric(Metric("sdk_events_batch_size_total", events.size.toDouble(), emptyMap()))
    }
}
