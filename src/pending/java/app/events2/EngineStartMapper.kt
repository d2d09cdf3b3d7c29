/*
 * Turns each pair of user and session ids plus a user-changed flag into a stream of combined event
 * state for the sync engine. It picks an events source, then passes it to t_2.r along with the
 * first value of third-party data, lookalike data, mapped network status and mapped configuration,
 * plus a UserEventsCombiner carrying the user context. Repeated equal results in a row are
 * dropped. Each remaining result is handled on the engine dispatcher by EventBatchResultHandler.
 */
package app.events2

import android.support.v4.media.a_2
import combine.UserEventsCombiner
import engine.ConnectedStatusMapper
import engine.DispatcherProvider
import engine.SyncEngine
import hv.m_2
import tu.t_2
import xu.o_2

internal class EngineStartMapper(
    private val owner: EventRepository,
    private val engineScheduler: DispatcherProvider,
    private val engine: SyncEngine
) : o_2<Any?, Any?> {
    override fun apply_2(o: Any?): Any {
        val pair = o as Pair<*, *>
        val userIdAndSessionId = pair.first as UserIdAndSessionId
        val userHasChanged = pair.second as Boolean
        // A changed user gets a fresh API fetch, while an unchanged user observes its existing
        // events; both calls pass true.
        val source = if (userHasChanged) {
            owner.fetchEventsFromApi(userIdAndSessionId.userId, true)
        } else {
            owner.observeUserEvents(userIdAndSessionId.userId, true)
        }
        // Each extra source goes through firstOrError, so it fails with an error if it completes
        // before emitting any value.
        return t_2.r(
            source,
            owner.thirdPartyDataProcessor.thirdPartyDataObservable().firstOrError(),
            owner.lookalikeProvider.lookalikeData().firstOrError(),
            m_2(owner.networkConnectivityProvider.networkStatus().firstOrError(), ConnectedStatusMapper(2)),
            m_2(owner.configProvider.configuration().firstOrError(), a_2(6)),
            UserEventsCombiner().apply {
                this.userIdAndSessionId = userIdAndSessionId
                this.userHasChanged = userHasChanged
            }
        ).p()
            .distinctUntilChanged()
            .observeOn(engineScheduler.getDispatcher())
            .doOnNext(EventBatchResultHandler(owner, engine))
    }
}
