/*
 * Casts its input to a list of DAO events and returns m_2 applied to the user's
 * fetchEventsWithConfig result and a WiringPredicate holding that list.
 */
package app.events2

import app.functional.WiringPredicate
import hv.m_2
import xu.o_2

internal class DaoEventsMapper(private val owner: EventRepository, private val userId: String, private val forceRefresh: Boolean) : o_2<Any?, Any?> {
    override fun apply_2(o: Any?): Any {
        val daoEvents = o as List<*>
        return m_2(owner.fetchEventsWithConfig(userId, forceRefresh), WiringPredicate(13, daoEvents))
    }
}
