/*
 * Converts each persisted event-sync query state into a state-sync query state under the same key,
 * and passes the whole map to engine.setState in one call. The checksum goes through
 * kotlin.text.x.c0 with 10, and result, state and activations are copied. Tags ["segment", "x",
 * "segment"] become ["s", "s"]. The LinkedHashMap keeps the input's order, and an empty input
 * still sets an empty map.
 */
package engine

import com.permutive.android.engine.model.QueryState
import xv.n0_2

class EventToStateMapper(
    val engine: SyncSession,
    val eventStates: Map<String, QueryState.EventSyncQueryState>,
) : Function0<Unit> {
    override fun invoke() {
        val mapCapacity: Int = n0_2.a(eventStates.size)
        val destination: LinkedHashMap<String, QueryState.StateSyncQueryState> = LinkedHashMap(mapCapacity)
        for (entry in eventStates.entries) {
            val entryKey: String = entry.key
            val eventSyncQueryState: QueryState.EventSyncQueryState = entry.value
            val stateSyncQueryState: QueryState.StateSyncQueryState = QueryState.StateSyncQueryState(
                kotlin.text.x.c0(10, eventSyncQueryState.checksum),
                // Only "segment" tags are kept, shortened to "s"
                eventSyncQueryState.tags.mapNotNull { s: String ->
                    if (s == "segment") "s" else null
                },
                eventSyncQueryState.result,
                eventSyncQueryState.state,
                eventSyncQueryState.activations,
            )
            destination[entryKey] = stateSyncQueryState
        }
        engine.setState(destination)
    }
}
