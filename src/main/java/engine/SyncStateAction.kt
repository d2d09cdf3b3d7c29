/*
 * An invocable action that calls insertEventSync on the sync session with the captured user id,
 * session id, third-party data and lookalike data.
 */
package engine

import com.permutive.android.engine.model.LookalikeData
import app.events2.UserIdAndSessionId

internal class SyncStateAction(
    private val engine: SyncSession,
    private val ids: UserIdAndSessionId,
    private val thirdPartyData: Map<String, List<String>>,
    private val lookalikes: LookalikeData,
) : () -> Unit {

    override fun invoke() {
        engine.insertEventSync(ids.userId, ids.sessionId, thirdPartyData, lookalikes)
    }
}
