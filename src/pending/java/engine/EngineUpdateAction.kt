/*
 * Refreshes the engine as a no-argument action, in order: load the script, set the events, restore
 * query states and cached state, then update the user. Query states and segments are used only
 * when their stored user id matches the current user.
 */
package engine

import arrow.core.getOrElse
import arrow.core.toOption
import com.permutive.android.engine.model.Event
import com.permutive.android.engine.model.LookalikeData
import app.events2.UserIdAndSessionId

internal class EngineUpdateAction(
    private val engine: StateEngine,
    private val script: String,
    private val events: List<Event>,
    private val manager: EngineStateManager,
    private val userIdAndSession: UserIdAndSessionId,
    private val thirdPartyData: Map<String, List<String>>,
    private val lookalikeData: LookalikeData
) : () -> Unit {

    override fun invoke() {
        engine.loadScript(script)
        engine.setEvents(events)
        // If the repository holds nothing or holds states for another user, an empty map is set
        // instead.
        engine.setQueryStates(
            manager.repository.get().toOption()
                .filter(UserIdFilter(userIdAndSession))
                .map(SegmentsMapExtractor)
                .getOrElse(EmptyListSupplier)
        )
        engine.updateState(manager.cachedStateFor(userIdAndSession.userId), false)
        val userId = userIdAndSession.userId
        val sessionId = userIdAndSession.sessionId
        // blockingFirst holds this thread until the segments observable emits. If the segments
        // belong to another user, an empty set is used.
        val segments = manager.segmentEventProcessor.segmentsObservable().blockingFirst().toOption()
            .filter { it.first == userIdAndSession.userId }
            .map(TagsSetExtractor)
            .getOrElse(EmptySetSupplier)
        engine.updateUser(userId, sessionId, thirdPartyData, segments, lookalikeData)
    }
}
