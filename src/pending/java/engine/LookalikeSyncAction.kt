/*
 * Calls engine.migrateViaCache with the session's user and session ids, tpd, the segment set from
 * segments.second and lookalikes; EngineSyncAction times this step with CacheReplayMetric.
 */
package engine

import com.permutive.android.engine.model.LookalikeData
import app.events2.UserIdAndSessionId

class LookalikeSyncAction(
    val engine: SyncSession,
    val session: UserIdAndSessionId,
    val tpd: Map<String, List<String>>,
    val segments: Pair<String, Set<String>>,
    val lookalikes: LookalikeData,
) : Function0<Unit> {
    override fun invoke() {
        engine.migrateViaCache(
            session.userId,
            session.sessionId,
            tpd,
            segments.second,
            lookalikes,
        )
    }
}
