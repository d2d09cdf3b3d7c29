/*
 * Extracts an event entity's time, which may be null, for date comparisons.
 */
package app.events2

import entity.EventEntity
import java.util.Date

object LatestFetchedTimeSelector : Function1<EventEntity, Date?> {
  override fun invoke(p1: EventEntity): Date? {
    return p1.time
  }
}
