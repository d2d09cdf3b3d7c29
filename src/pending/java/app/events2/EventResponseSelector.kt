/*
 * Reads a date from either an event response or an event entity, with the kind chosen by which of
 * the two shared instances is used.
 */
package app.events2

import com.permutive.android.event.api.model.GetEventResponse
import entity.EventEntity
import java.util.Date

/**
 * The private constructor limits use to the two companion instances; any selector other than
 * FIRST_FIELD casts its input to EventEntity.
 */
class EventResponseSelector private constructor(private val selector: Int) : Function1<Any?, Date?> {
  override fun invoke(p1: Any?): Date? {
    return when (selector) {
      FIRST_FIELD -> (p1 as GetEventResponse).g
      else -> (p1 as EventEntity).time
    }
  }

  companion object {
    val FIRST_FIELD = 0

    private val SECOND_FIELD = 1

    val FIELD1_INSTANCE = EventResponseSelector(FIRST_FIELD)

    val FIELD2_INSTANCE = EventResponseSelector(SECOND_FIELD)
  }
}
