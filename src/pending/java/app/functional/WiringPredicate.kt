/*
 * Uses the same kind-and-operand pattern as the other callback classes, here mostly routing
 * ad-tech events to plugin helpers. apply_2 and test switch on kind, while e, g, value and apply
 * behave the same for every kind. The kind-11 branch combines a query-state map and user events
 * with the first query-state result from a StateSyncManager.
 */
package app.functional

import com.veltavo.adtech.adskip.AdSkipModule
import com.veltavo.adtech.comscore.module.ComscoreBranchFunction
import com.veltavo.adtech.comscore.module.invokeAdStateChanges
import com.veltavo.adtech.nielsen.dcr.module.SwitchedEventHandler
import com.veltavo.adtech.nielsen.dcr.module.invokeToObservable
import com.veltavo.adtech.sdk.compat.AdTechCompatPlugin
import com.veltavo.adtech.sdk.compat.CompatSwitchPairFunction
import com.veltavo.adtech.sdk.compat.adapter.PlayerAdapter
import com.veltavo.adtech.sdk.comscore.plugin.invokeToEvents
import com.veltavo.adtech.sdk.gemius.EventMappingFunction
import com.veltavo.adtech.sdk.gemius.GemiusPlugin
import com.veltavo.adtech.sdk.ssaibeaconing.plugin.SSAIBeaconingPlugin
import com.veltavo.player.cast.CastEventObserverImpl
import com.permutive.android.TriggersProviderImpl
import com.permutive.android.config.api.model.SdkConfiguration
import engine.StateSyncManager
import app.events2.EventRepository
import app.events.IapResponseListener
import signals.ValueProvider

/** Callback whose behaviour is selected by [kind] and bound to [operand]. */
class WiringPredicate(val kind: Int, val operand: Any?) :
    cm.p_2<Any?>, xu.o_2<Any?, Any?>, xu.c_2<Any?, Any?, Any?>, xu.p_2<Any?>, r0.i, ValueProvider {

    /**
     * Unlisted kinds, such as 0, 4 or 7, build a wv.r_2 with the input list first and the operand
     * list second. Kinds 7 and 8 have meaning only in test.
     */
    override fun apply_2(input: Any?): Any? = when (kind) {
        1 -> TriggersProviderImpl.applyConfiguration(operand as h7.f_2<*>, input as SdkConfiguration)
        2 -> invokeAdStateChanges(operand as ComscoreBranchFunction, input)
        3 -> invokeToObservable(operand as ComscoreBranchFunction, input)
        5 -> invokeToEvents(operand as SwitchedEventHandler, input)
        6 -> GemiusPlugin.invokePlayheadMapper(operand as EventMappingFunction, input)
        10 -> PlayerAdapter.toStartedSession(operand as EventMappingFunction, input)
        // The input is a pair whose first value is the query-state map and whose second is the
        // user events. Both go into the IapResponseListener that hv.m_2 combines with the
        // delegate.
        11 -> { val obs = operand as StateSyncManager; val pair = input as wv.r_2<*, *>
            val queryStates = pair.a as Map<*, *>; val userEvents = pair.b as EventRepository.UserEvents
            // firstOrError keeps only the first emission of getQueryStates.
            val delegate = obs.segmentEventProcessor.getQueryStates().firstOrError()
            hv.m_2(delegate, IapResponseListener(queryStates, userEvents)) }
        else -> wv.r_2(input as List<*>, operand as List<*>)
    }

    override fun e(): Any? = throw am.p_2(operand as String)

    override fun g(value: Double): Double {
        val p = operand as r0.p_2
        // Same curve as in WiringFunction, plus offsets: p.f is added at or above the threshold
        // and p.g below it. With a=1, b=2, c=0, d=1, e=1, f=3, g=5, g(2)=7 and g(0.5)=5.5.
        return if (value >= p.e) Math.pow((p.b * value) + p.c, p.a) + p.f
        else (p.d * value) + p.g
    }

    /**
     * Kinds 7 and 8 pick their own filters. Any other kind uses the stream-type predicate. All
     * three branches need an EventMappingFunction operand.
     */
    override fun test(input: Any?): Boolean = when (kind) {
        7 -> SSAIBeaconingPlugin.applyNotFirstFrameFilter(operand as EventMappingFunction, input)
        8 -> CastEventObserverImpl.deviceNameFilter(operand as EventMappingFunction, input)
        else -> AdSkipModule.matchesStreamTypePredicate(operand as EventMappingFunction, input)
    }

    /**
     * Ignores kind and operand, and returns the processor count the runtime reports, which is at
     * least 1.
     */
    override fun value(): Any? = Runtime.getRuntime().availableProcessors()

    override fun apply(first: Any?, next: Any?): Any? =
        AdTechCompatPlugin.combineSeekRequests(operand as CompatSwitchPairFunction, first, next)
}
