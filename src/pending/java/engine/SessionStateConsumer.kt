/*
 * Takes a Pair of a user data map and an EventProcessor.Result, and updates the segment processor
 * for the session's user. The user data goes first, then one list with result.events followed by
 * result.newEvents, passed through xv.c0_2.y. Wrong item or element types throw on the casts.
 */
package engine

import state.EventProcessor
import app.events2.UserIdAndSessionId

class SessionStateConsumer(
    val engineManager: EngineManager,
    val userIdAndSessionId: UserIdAndSessionId,
) : xu.g_2<Any> {
    override fun accept(item: Any) {
        val pair = item as Pair<*, *>
        val segmentProcessor = engineManager.segmentProcessor
        segmentProcessor.updateUserData(userIdAndSessionId.userId, pair.first as Map<String, List<String>>)
        val userId: String = userIdAndSessionId.userId
        val result = pair.second as EventProcessor.Result
        val events: java.util.ArrayList<Any?> = xv.c0_2.p0(result.events as Collection<Any?>)
        events.addAll(result.newEvents as Collection<Any?>)
        segmentProcessor.updateEvents(userId, xv.c0_2.y(events) as kz.h)
    }
}
