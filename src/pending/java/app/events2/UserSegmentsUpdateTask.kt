/*
 * Runs one engine insertion of a user's events together with that user's current segments. It
 * blocks until segmentStates yields a value and wraps it with h7.h.b. It then filters the value
 * through a UserSegmentFilter built from this user and session and maps it to its segment set with
 * PairToSetMapper. The result is combined with EmptyResultSupplier through h7.h.a and passed, with
 * the events, tpd, lookalikes and maxCachedEvents, to SyncEngine.insertEvent.
 */
package app.events2

import com.permutive.android.engine.model.Event
import com.permutive.android.engine.model.LookalikeData
import engine.SyncEngine
import engine.UserSegmentFilter

class UserSegmentsUpdateTask(
  val processor: SyncEngine,
  val userSession: UserIdAndSessionId,
  val events: List<Event>,
  val tpd: Map<String, List<String>>,
  val config: EventRepository,
  val lookalikes: LookalikeData,
  val maxCachedEvents: Int,
) : () -> Unit {
  override fun invoke() {
    val userId = this.userSession.userId
    val sessionId = this.userSession.sessionId
    // blockingFirst waits on the calling thread. Because the relay is a BehaviorSubject, it
    // returns at once if a state was already emitted and blocks until the first one otherwise.
    val res = h7.h.b(config.segmentEventProcessor.segmentStates().blockingFirst())
    h7.h.a(
            res.a(
                    h7.e_2(
                        UserSegmentFilter(
                                userSession,
                                1,
                            ),
                    ),
                )
                .b(PairToSetMapper),
            EmptyResultSupplier,
        )
        .also { userSegments ->
          this.processor.insertEvent(
              userId,
              sessionId,
              events,
              tpd,
              userSegments,
              lookalikes,
              maxCachedEvents,
          )
        }
  }
}
