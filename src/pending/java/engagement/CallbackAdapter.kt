/*
 * Dispatches RxJava callbacks through one class that acts as a `Function`, a `BiFunction` and a
 * `Predicate`, with the integer `kind` choosing which body runs against the `captured` object. The
 * one-argument `apply` covers most kinds: it maps engagement interval pairs, forwards stream,
 * cast, player and coordinator events to their modules' mappers, and builds per-user observables.
 * `test` picks between two event filters. The two-argument `apply` ignores `kind` and always
 * combines two items through `AdSparxModule`. Each branch casts `captured` and `item` to the types
 * it expects, so a mismatch between `kind` and those objects ends in a `ClassCastException`.
 */
package engagement

import com.veltavo.adtech.adsparx.module.AdSparxEventCombiner
import com.veltavo.adtech.adsparx.module.AdSparxModule
import com.veltavo.adtech.comscore.module.ComscoreEventFilter
import com.veltavo.adtech.comscore.module.EventFilter
import com.veltavo.adtech.comscore.module.SessionPairMapper
import com.veltavo.adtech.comscore.module.filterComscoreEvent
import com.veltavo.adtech.core.coordinator.observables.CoordinatorBrainInput
import com.veltavo.adtech.core.coordinator.observables.mapCoordinatorEvent
import com.veltavo.adtech.core.modules.events.ModuleEventSource
import com.veltavo.adtech.core.modules.events.mapModuleInputEvent
import com.veltavo.adtech.eventstreams.module.observables.StreamEventMapper
import com.veltavo.adtech.eventstreams.module.observables.mapStreamSegmentEvent
import com.veltavo.adtech.sdk.compat.AdTechCompatPlugin
import com.veltavo.adtech.sdk.compat.CompatPluginState
import com.veltavo.adtech.sdk.compat.adapter.PlayerAdapter
import com.veltavo.adtech.sdk.ssaibeaconing.plugin.SSAIBeaconingPlugin
import com.veltavo.adtech.verizon.ping.module.filterPingEvent
import com.veltavo.player.cast.CastEventObserverImpl
import com.permutive.android.event.api.model.GetEventResponse
import com.permutive.android.rhinoengine.f_2
import eventsync.EventFetcher
import app.events2.UserIdAndSessionId
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import mappers.ResponseMapper
import option.None
import option.Option
import option.Some
import rhinostate.UserStateMapper
import userstate.UserStateProvider

// [kind] selects which callback body runs; [captured] is the object that callback works on.
class CallbackAdapter(
    val kind: Int,
    val captured: Any
) : Function<Any, Any>, BiFunction<Any, Any, Any>, Predicate<Any> {

    /**
     * Any kind without its own branch (for example 1, 2 or 8) reaches the final `else`, which
     * expects a `List` of `GetEventResponse` and converts each element with
     * `EventFetcher.toEvent`.
     */
    override fun apply(item: Any): Any = when (kind) {
        0 -> {
            // For kind 0, `captured` must be the paused tracking state, or the cast below throws.
            val immutableState = captured as EngagementTrackerImpl.TrackingState
            val (intervals, engagementEventInterval) = item as Pair<*, *>
            // Adds one plus the paused `eventCount` to the interval count and passes the interval
            // through unchanged; for example intervals 3 and eventCount 2 give 6.
            Pair(
                (intervals as Long) + 1L +
                    (immutableState as EngagementTrackerImpl.TrackingState.ActiveState.PausedState).eventCount,
                engagementEventInterval as Long
            )
        }
        3 -> mapCoordinatorEvent(captured as CoordinatorBrainInput, item)
        4 -> mapModuleInputEvent(captured as ModuleEventSource, item)
        5 -> mapStreamSegmentEvent(captured as StreamEventMapper, item)
        6 -> AdTechCompatPlugin.mapCompatEvent(captured as CompatPluginState, item)
        7 -> SSAIBeaconingPlugin.mapBeaconingEvent(captured as StreamEventMapper, item)
        9 -> CastEventObserverImpl.mapCastEvent(captured as StreamEventMapper, item)
        10 -> {
            val engine = captured as f_2
            // An absent user id gives an empty observable; a present id maps the engine stream
            // through `UserStateMapper`, and `distinctUntilChanged` drops consecutive equal
            // results.
            when (val maybeUserId = item as Option<*>) {
                is None -> Observable.empty<Any>()
                is Some -> {
                    val userId = maybeUserId.value as String
                    engine.i_3.map(UserStateMapper(12, userId)).distinctUntilChanged()
                }
            }
        }
        11 -> PlayerAdapter.mapPlayerEvent(captured as StreamEventMapper, item)
        12 -> {
            val provider = captured as UserStateProvider
            val userIdAndSessionId = item as UserIdAndSessionId
            // Loads the repository data for the user id, then maps it through `ResponseMapper` and
            // pairs it with the same `UserIdAndSessionId` through `SessionPairMapper`.
            provider.repository.forUser(userIdAndSessionId.userId)
                .map(ResponseMapper(2))
                .map(SessionPairMapper(12, userIdAndSessionId))
        }
        else -> (item as List<*>).map { EventFetcher.toEvent(it as GetEventResponse) }
    }

    /**
     * Only kind 2 uses the Comscore filter; every other kind is treated as a ping filter.
     */
    override fun test(item: Any): Boolean = when (kind) {
        2 -> filterComscoreEvent(captured as ComscoreEventFilter, item)
        else -> filterPingEvent(captured as EventFilter, item)
    }

    /**
     * Combines two items through `AdSparxModule` whatever `kind` holds.
     */
    override fun apply(first: Any, second: Any): Any =
        AdSparxModule.combineEvents(captured as AdSparxEventCombiner, first, second)
}
