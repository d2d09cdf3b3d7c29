/*
 * Builds a MetricContextEntity from the type, priority and event data, with null data turned into
 * an empty string and 0L in the third slot. It passes the entity to store.itemsById.e, calls the
 * database's b, c, h and f around that call, and returns the Long it produces.
 */
package app.metrics

import app.metrics2.MetricContextEntity

internal class EventInsertion(
    private val store: MetricsRepository,
    private val eventType: Int,
    private val priority: Int,
    private val eventData: String?,
) : () -> Long {
    override fun invoke(): Long {
        val eventData = this.eventData ?: ""
        val metricContextEntity = MetricContextEntity(eventType, eventData, 0L, priority)
        val database = store.database
        database.b()
        database.c()
        val id: Long
        try {
            id = store.itemsById.e(metricContextEntity)
            database.h()
        } finally {
            // Once the try is entered, f runs even if e or h throws.
            database.f()
        }
        return id
    }
}
