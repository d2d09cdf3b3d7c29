/*
 * One class implements five functional interfaces, and kind chooses the behaviour inside some of
 * them. apply covers the lookalike error fallback, position and event mapping, and sync setup,
 * while test chooses between two filters. fail, value and the two-argument apply ignore kind
 * entirely. Each path casts target and its input to the types it expects, so a dispatcher must be
 * built with a kind and target that match the interface it is used through.
 */
package app.lookalike

import app.events.EventFetchHandler
import app.functional.MultiFunction
import app.functional.ValueSource
import com.veltavo.adtech.common.RetryPolicy
import com.veltavo.adtech.common.shouldRetryAttempt
import com.veltavo.adtech.core.coordinator.observables.mapToPlaybackRequest
import com.veltavo.adtech.eventstreams.module.observables.DispatchingMapper
import com.veltavo.adtech.freewheel.videoview.module.testPredicate
import com.veltavo.adtech.nielsen.dcr.module.invokePositionFunction
import com.veltavo.adtech.permutive.module.applyPositionMapper
import com.veltavo.adtech.sdk.compat.adapter.PlayerAdapter
import com.veltavo.adtech.sdk.comscore.plugin.isPlayingFilter
import com.veltavo.adtech.sdk.core.plugin.LinearAdProgressFunction
import com.veltavo.adtech.sdk.core.plugin.LinearAdTrackingPlugin
import com.veltavo.adtech.verizon.ping.module.PingFunctionDispatcher
import com.permutive.android.engine.model.LookalikeData
import com.ralranex.player.plugins.beam.progressreporter.ProgressReportingPlugin
import completables.CallableCompletable
import core.dispatch.FunctionDispatcher
import engine.QueryEngine
import engine.StateSyncManager
import engine.SyncCompletableCallable
import engine.SyncEngine
import engine.SyncSession
import errors.ValueUnavailableException
import functions.Condition
import functions.Converter
import functions.Visitor
import pairs.Pair2
import reactive.SingleValue
import schedulers.SchedulerPool
import signals.PersonalSettingsSignals
import settings.ValueProvider
import singles.FlatMapSingle
import singles.MappedSingle
import tuple.Quadruple
import values.StringValue
import java.util.Arrays

class MultiFunctionDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : Converter<Any?, Any?>,
    ValueSource<Any?>,
    Visitor<Any?, Any?, Any?>,
    Condition<Any?>,
    ValueProvider<Any?> {

    override fun apply(t: Any?): Any? {
        when (kind) {
            // FetchResultHandler uses this branch with the earlier lookalike data. The Throwable
            // is type-checked by the cast and then discarded, and the result is a single of that
            // data.
            0 -> {
                val lookalikeData = target as LookalikeData
                t as Throwable
                return SingleValue.of(lookalikeData)
            }
            3 -> return mapToPlaybackRequest(target as FunctionDispatcher, t)
            5 -> return invokePositionFunction(target as DispatchingMapper, t)
            7 -> return LinearAdTrackingPlugin.applyNullablePlayhead(target as LinearAdProgressFunction, t)
            8 -> return ProgressReportingPlugin.toPositionSec(target as PingFunctionDispatcher, t)
            9 -> return applyPositionMapper(target as FunctionDispatcher, t)
            10 -> return PlayerAdapter.toAdClickEvent(target as FunctionDispatcher, t)
            // Unpacks a quadruple of engine, tpd map, lookalikes and segment pair into a
            // completable that runs SyncCompletableCallable. The cast throws if any element has a
            // different type.
            11 -> {
                val manager = target as StateSyncManager
                val quadruple = t as Quadruple<*, *, *, *>
                val syncEngine = quadruple.first as SyncEngine
                @Suppress("UNCHECKED_CAST")
                val tpd = quadruple.second as Map<String, Any?>
                val lookalikes = quadruple.third as LookalikeData
                @Suppress("UNCHECKED_CAST")
                val segments = quadruple.fourth as Pair2<Any?, String?>
                return CallableCompletable(SyncCompletableCallable(manager, syncEngine, tpd, lookalikes, segments))
            }
            else -> {
                // Every kind not matched above, including 1, 2, 4, 6 and anything past 11, lands
                // here and builds a single for a sync session.
                val qe = target as QueryEngine
                val syncSession = t as SyncSession
                // Only the first session id update is used. It is flat-mapped through
                // EventFetchHandler kind 2 on the background pool, and the result is then mapped
                // through MultiFunction kind 9.
                val sessionIdOrError = qe.sessionIdProvider.updates().firstOrError()
                val mapSessionIdError = EventFetchHandler(2, qe, syncSession)
                val flatMapped = FlatMapSingle(sessionIdOrError, mapSessionIdError).runOn(SchedulerPool.BACKGROUND)
                val invokeMulti = MultiFunction(9, syncSession)
                return MappedSingle(flatMapped, invokeMulti)
            }
        }
    }

    /**
     * Every call throws, using target as the exception's message text.
     */
    override fun fail(): Any? = throw ValueUnavailableException(target as String)

    override fun test(t: Any?): Boolean = when (kind) {
        4 -> testPredicate(target as FunctionDispatcher, t)
        else -> isPlayingFilter(target as FunctionDispatcher, t)
    }

    override fun value(): Any? {
        // Renders the locales of the context's assets as a list string; two locales give something
        // like [en, fr].
        val profile = target as PersonalSettingsSignals
        return StringValue.of(Arrays.asList(*profile.context.assets.locales).toString())
    }

    /**
     * Retry decisions go to shouldRetryAttempt for any kind, and attempt may be null because it is
     * cast to Int?.
     */
    override fun apply(t: Any?, attempt: Any?): Any? = shouldRetryAttempt(target as RetryPolicy, t as Throwable, attempt as Int?)
}
