/*
 * Bundles four functional interfaces behind one class, so each kind value can act as a mapper, a
 * filter, a curve step or a supplier for a different module. apply and test switch on kind and
 * cast target to the type their branch needs, so a mismatched kind and target fails with
 * ClassCastException when called. transform and value ignore kind entirely.
 */
package com.veltavo.adtech.comscore.module

import android.os.Build
import com.veltavo.adtech.adskip.AdSkipModule
import com.veltavo.adtech.core.coordinator.observables.CoordinatorEventFunction
import com.veltavo.adtech.eventstreams.module.observables.BuildStreamStartEventsObservableKt
import com.veltavo.adtech.eventstreams.module.observables.StreamStartMetadataMapper
import com.veltavo.adtech.nielsen.dcr.module.ModuleAdapterCallbackDispatcher
import com.veltavo.adtech.nielsen.dcr.module.NielsenDCRModule
import com.veltavo.adtech.nielsen.dcr.module.SwitchedMapper
import com.veltavo.adtech.sdk.compat.AdTechCompatPlugin
import com.veltavo.adtech.sdk.comscore.plugin.BuildComscoreEventObservableKt as ComscorePluginObservableKt
import com.veltavo.adtech.sdk.gemius.GemiusPlugin
import com.veltavo.adtech.sdk.ssaibeaconing.plugin.SSAIBeaconingPlugin
import com.veltavo.player.cast.CastEventObserverImpl
import com.veltavo.player.timeline.PlayerTimelineAdUtil
import com.veltavo.player.tracks.TrackManagerBase
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlay
import com.ralranex.player.plugins.beam.progressreporter.ProgressReportPluginCreator
import curves.CurveFunctions
import curves.CurveParameters
import curves.DoubleOperator
import device.ValueSupplier
import functions.ValueMapper
import functions.ValuePredicate
import app.events2.UserIdAndSessionId
import tuples.ValuePair

/**
 * Functional adapter whose [kind] selects which captured callback in [target] is invoked.
 */
class ModuleFunctionAdapter(
    @JvmField val kind: Int,
    @JvmField val target: Any
) : ValuePredicate, ValueMapper, DoubleOperator, ValueSupplier {

    /**
     * Kinds 1, 2, 3, 7, 10, 11 and 12 have their own mappers. Kinds 0, 4, 5, 6, 8, 9 and any other
     * value fall to the timeline ad mapper.
     */
    override fun apply(t0: Any?): Any? = when (kind) {
        1 -> BuildStreamStartEventsObservableKt.mapValue(target as StreamStartMetadataMapper, t0)
        2 -> NielsenDCRModule.mapValue(target as SwitchedMapper, t0)
        3 -> AdTechCompatPlugin.mapValue(target as CompositeField, t0)
        7 -> CastEventObserverImpl.mapValue(target as SwitchedMapper, t0)
        10 -> ProgressReportPluginCreator.mapValue(target as SwitchedMapper, t0)
        11 -> AdSkipModule.mapValue(target as SwitchedMapper, t0)
        12 -> {
            // Kind 12 calls no helper and pairs the captured ids with the incoming list. A
            // non-list or null input throws, because the cast is not nullable.
            val userIdAndSessionId = target as UserIdAndSessionId
            val list = t0 as List<*>
            ValuePair(userIdAndSessionId, list)
        }
        else -> PlayerTimelineAdUtil.mapValue(target as SwitchedMapper, t0)
    }

    /**
     * Uses the alternate curve evaluation on the same parameter type, unlike
     * ModuleDispatchAdapter.transform, which calls evaluate.
     */
    override fun transform(value: Double): Double = CurveFunctions.evaluateAlternate(target as CurveParameters, value)

    /**
     * Kinds 0, 4, 5, 6 and 8 have dedicated filters. Kinds 1 to 3, 7, 9 and above, and negatives
     * all reach the ratings overlay filter.
     */
    override fun test(t: Any?): Boolean = when (kind) {
        0 -> BuildComscoreEventObservableKt.filterValue(target as CompositeField, t)
        4 -> ComscorePluginObservableKt.filterValue(target as ModuleAdapterCallbackDispatcher, t)
        5 -> GemiusPlugin.filterValue(target as SwitchedMapper, t)
        6 -> SSAIBeaconingPlugin.filterValue(target as SwitchedMapper, t)
        8 -> TrackManagerBase.filterValue(target as CoordinatorEventFunction, t)
        else -> RatingsAndAdvisoriesOverlay.filterValue(target as SwitchedMapper, t)
    }

    /**
     * Returns a new mutable copy of the device's supported ABIs, keeping the platform's preference
     * order, so callers can change the list without touching Build.SUPPORTED_ABIS.
     */
    override fun value(): Any? {
        return ArrayList(listOf(*Build.SUPPORTED_ABIS))
    }
}
