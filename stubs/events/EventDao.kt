// Stand-in for the audience-segmentation SDK's event DAO contract (an internal of the vendor SDK
// in no file); EventDaoImpl is its Room implementation.
package events

import entity.EventEntity
import io.reactivex.Single
import java.util.Date

abstract class EventDao {
    /** Stores [events], first dropping the oldest stored ones so that at most [limit] are kept. */
    abstract fun insert(limit: Int, vararg events: EventEntity): List<Long>

    abstract fun eventsForUser(userId: String?): Single<List<EventEntity>>

    /** Sets the server id (or status) and time of the event with id [number]. */
    abstract fun updateEvents(number: Long, date: Date, text: String?)

    fun insertEvents(sessionMaxEvents: Int, vararg segments: EventEntity): List<Long> = insert(sessionMaxEvents, *segments)

    fun updateStatus(id: Long, time: Date, status: String) = updateEvents(id, time, status)
}
