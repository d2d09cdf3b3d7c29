/*
 * Implements two unrelated callbacks, and each one reads the same two fields as different types.
 * apply_2 treats engine as a provider and uid as a user id string, reads that user's events and
 * maps them according to the query variant. invoke instead treats engine as an event time and uid
 * as an exception and forwards both to the target. A field of the wrong type for the method called
 * fails with ClassCastException.
 */
package app.events

import app.events.b_2
import java.io.Serializable
import engine.b2_2
import xu.o_2

class DrmSessionErrorHandler(
    @JvmField val uid: Serializable?,
    @JvmField val engine: Any?
) : v3.p_2.a_2<b_2>, o_2<h7.a_2, Any> {

    override fun apply_2(eventOrStateQueries: h7.a_2): Any {
        val provider = engine as b2_2
        val eventDao = provider.m
        val currentUserId = uid as String
        // First variant: the user's events are mapped once, with a mapper built from the query.
        if (eventOrStateQueries is h7.a_2.b_2) {
            eventOrStateQueries.a as Map<*, *>
            val processedEvents = eventDao.b(currentUserId)
            val mapper = a4.v0_2(7, eventOrStateQueries)
            return hv.m_2(processedEvents, mapper)
        }
        // Every variant other than these two is rejected by throwing.
        if (eventOrStateQueries !is h7.a_2.a_3) {
            throw wv.p_2(0)
        }
        eventOrStateQueries.a as Map<*, *>
        val processedEvents = eventDao.b(currentUserId)
        // Second variant: the events are mapped twice, first with a provider-based mapper and then
        // with a query-based one, so this order fixes which transformation runs first.
        val providerMapper = b6.t0_2(11, provider)
        val mapped = hv.m_2(processedEvents, providerMapper)
        val queriesMapper = com.veltavo.adtech.core.coordinator.observables.d_2(9, eventOrStateQueries)
        return hv.m_2(mapped, queriesMapper)
    }

    override fun invoke(target: b_2) {
        val eventTime = engine as b_2.a_2
        val error = uid as Exception
        target.onDrmSessionManagerError(eventTime, error)
    }
}
