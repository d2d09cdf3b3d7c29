/*
 * Adapts one captured target to several single-method callback interfaces, with kind choosing the
 * behaviour only in the two mapping methods. A caller builds the adapter with a kind code and a
 * target, then passes it to code that calls accept, apply_2, apply, test or build. Each call casts
 * target and its arguments to the types that branch expects and forwards them to a static helper
 * or constructor. The casts are checked only at run time, so the kind and target given at
 * construction must agree, or the first call throws ClassCastException.
 */
package ads.bootstrap

import ads.bootstrap.h3_2
import com.comscore.streaming.StreamingAnalytics
import com.veltavo.adtech.eventstreams.module.observables.MappingFunction
import com.veltavo.adtech.eventstreams.module.observables.PlayerEventDispatchFunction
import com.veltavo.adtech.eventstreams.module.observables.invokeExitEventMapper
import com.veltavo.adtech.nielsen.dcr.module.ModuleBiCallbackDispatcher
import com.veltavo.adtech.nielsen.dcr.module.NielsenDCRModule
import com.veltavo.adtech.nielsen.dcr.module.invokePayloadFunction
import com.veltavo.adtech.sdk.ad.ui.viewmodel.PlayerModulePairFunction
import com.veltavo.adtech.sdk.ad.ui.viewmodel.ServerSideAdOverlayViewModel
import com.veltavo.adtech.sdk.comscore.ComscorePluginCreator
import com.veltavo.adtech.sdk.comscore.adapter.StreamingAnalyticsFactory
import com.veltavo.adtech.sdk.comscore.plugin.ComscorePlugin
import com.veltavo.adtech.sdk.comscore.plugin.SessionInitFunction
import com.veltavo.adtech.sdk.comscore.plugin.applyBooleanPair
import com.veltavo.adtech.sdk.ssaibeaconing.plugin.DispatchingFunction
import com.veltavo.adtech.sdk.ssaibeaconing.plugin.SSAIBeaconingPlugin
import com.veltavo.adtech.verizon.ping.module.PingEventScanMapper
import com.veltavo.adtech.verizon.ping.module.mapToPingEvent
import com.veltavo.player.cast.CastEventObserverImpl
import com.permutive.android.config.api.model.SdkConfiguration
import com.permutive.android.engine.model.LookalikeData
import com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlayViewModel
import com.ralranex.player.plugins.beam.progressreporter.ProgressReportPluginCreator

/**
 * kind selects the branch in apply_2 and apply, and target is the receiver each branch casts to
 * its own type, so one instance serves only the role its kind and target were built for.
 */
class DispatchingAdapter(val kind: Int,
                         val target: Any?) : v3.h,
    xu.o_2,
    xu.c_2,
    xu.d_2,
    xu.p_2,
    f4.q_2.e_2,
    StreamingAnalyticsFactory {

    /**
     * Ignores kind: target must be an s3.s_2 and t an h3_2, and the target is set on the player
     * handle as its playlist metadata.
     */
    override fun accept(t: Any?) {
        val mediaMetadata = target as s3.s_2
        val playerHandle = t as h3_2

        playerHandle.setPlaylistMetadata(mediaMetadata)
    }

    override fun apply_2(param: Any?): Any? {
        // Kinds 1, 2, 7, 8, 9, 12 and 13 have their own branches; every other kind, including 3
        // and 4 used by apply, falls to else and needs an mn.k target.
        return when(kind) {
            1 -> {
                val recorder = target as bo.u
                // param must be a five-field tuple whose fields a to e are read, in that order, as
                // metric, config, chance, totalEvents and totalSegments.
                val pair = param as h7.m_2<*, *, *, *, *>
                val metric = pair.a as bo.b_2
                val config = pair.b as SdkConfiguration
                val chance = pair.c as Int
                val totalEvents = pair.d as Int
                val totalSegments = pair.e as Int

                // The constructor takes these in a different order from the tuple (chance, config,
                // recorder, totalEvents, totalSegments, metric), so any change on either side must
                // keep the names matched.
                val task =  bo.o_2(
                    chance,
                    config,
                    recorder,
                    totalEvents,
                    totalSegments,
                    metric
                )
                // The task is passed to cv.e_2, h is then applied with sv.a_2.c, and that result
                // is what kind 1 returns.
                val completable: cv.o_2 = cv.e_2(task).h(sv.a_2.c)
                completable
            }
            2 -> invokeExitEventMapper(target as PlayerEventDispatchFunction, param)
            7 -> ComscorePlugin.invokePlaybackMapper(target as SessionInitFunction, param)
            8 -> SSAIBeaconingPlugin.applyAdClickPositionMapper(target as DispatchingFunction, param)
            9 -> mapToPingEvent(target as PingEventScanMapper, param)
            12 -> SkipSectionOverlayViewModel.mapToObservable(target as PlayerEventDispatchFunction, param)
            13 -> ProgressReportPluginCreator.applySwitchMap(target as PlayerEventDispatchFunction, param)
            else -> {
                val engine = target as mn.k
                // Only fields e, f and g of the nine-field tuple are read: e must be a Map, f a
                // LookalikeData and g a wv.r_2.
                val tuple9 = param as h7.p_2<*, *, *, *, *, *, *, *, *>
                val remote = tuple9.e as Map<*, *>
                val local = tuple9.f as LookalikeData
                val new = tuple9.g as wv.r_2<*, *>
                h7.l_2(engine, remote, local, new)
            }
        }
    }

    /**
     * Ignores kind and needs a ComscorePluginCreator target.
     */
    override fun build(): StreamingAnalytics {
        return ComscorePluginCreator.getStreamingAnalytics(target as ComscorePluginCreator)
    }

    /**
     * This one-argument test ignores kind and needs a MappingFunction target, while the
     * two-argument test below needs a PlayerModulePairFunction, so one instance cannot serve both.
     */
    override fun test(t: Any?): Boolean {
        return CastEventObserverImpl.playbackStartFilter(target as MappingFunction, t)
    }

    override fun test(t: Any?, u: Any?): Boolean {
        return applyBooleanPair(target as PlayerModulePairFunction, t, u)
    }

    override fun apply(t: Any?, u: Any?): Any? {
        // Kinds 3 and 4 both need a ModuleBiCallbackDispatcher target but call different helpers;
        // any other kind goes to combinePair, which also needs t to be a wv.r_2.
        return when(kind) {
            3 -> invokePayloadFunction(target as ModuleBiCallbackDispatcher, t, u)
            4 -> NielsenDCRModule.zipPayloads(target as ModuleBiCallbackDispatcher, t, u)
            else -> ServerSideAdOverlayViewModel.combinePair(target as PlayerModulePairFunction, t as wv.r_2<*, *>, u)
        }
    }
}
