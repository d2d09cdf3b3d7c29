/*
 * Packs many single-purpose callbacks into one class: kind selects which body apply_2 and the
 * one-argument test run, and receiver is cast to whatever type that body needs. The nonce manager
 * property, the two-argument apply and the two-argument test ignore kind and each treat receiver
 * as one fixed type. Most bodies forward to a static helper; only the fallback of apply_2 holds
 * its own logic, building a repeating timer from a cached value. Receiver must match the cast of
 * the branch a call lands in, or a ClassCastException is thrown.
 */
package com.veltavo.adtech.core.modules.events

import b00.MediaChangedComparer
import com.veltavo.adtech.eventstreams.module.observables.BuildEventStreamStreamSegmentsObservableKt
import com.veltavo.adtech.eventstreams.module.observables.StreamSegmentsEventMapper
import com.veltavo.adtech.googlepal.`GooglePalBootstrapperKt$bootstrapGooglePal$1$1`
import com.veltavo.adtech.googlepal.measurement.services.GooglePalNonceManagerProvider
import com.veltavo.adtech.googlepal.nonce.GooglePalNonceManagerAdapter
import com.veltavo.adtech.sdk.comscore.plugin.BuildComscoreEventObservableKt
import com.veltavo.adtech.sdk.nielsen.dcr.plugin.NielsenDcrPlugin
import com.veltavo.player.cast.CastEventObserverImpl
import com.veltavo.player.cast.receiver.RemotePlayerStatusHandler
import com.veltavo.player.events.timeline.PlaybackProgressEventsDispatcher
import com.veltavo.player.instrumentation.InstrumentationReporterSinkNetwork
import com.veltavo.player.tracks.TrackManagerBase
import com.veltavo.player.common.models.timeline.extensions.TimelineOffsetFunctionDispatcher
import com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlayViewModel
import com.veltavo.adtech.core.coordinator.observables.MultiFunctionDispatcher
import com.veltavo.adtech.googlepal.GooglePalDispatchFunction
import com.veltavo.adtech.common.network.EventDispatchFunction
import java.util.concurrent.TimeUnit
import engine.WorkspaceSyncSource
import tu.l_2
import wv.r_2
import xu.c_2
import xu.d_2
import xu.o_2
import xu.p_2

// The kind selects which lambda body this instance stands for.
class DispatchingCallback(
    @JvmField public val kind: Int,
    @JvmField public val receiver: Any?,
) :
    o_2,
    c_2,
    d_2,
    p_2,
    GooglePalNonceManagerProvider {
    /**
     * Reads the manager through a static accessor, so receiver must be an instance of the
     * bootstrap type it is cast to, whatever kind is.
     */
    override val currentNonceManager: GooglePalNonceManagerAdapter
        get() = `GooglePalBootstrapperKt$bootstrapGooglePal$1$1`.nonceManagerOf(receiver as `GooglePalBootstrapperKt$bootstrapGooglePal$1$1`)
    override fun apply(p1: Any?, p2: Any?): Any? {
        return BuildEventStreamStreamSegmentsObservableKt.applyReducer(receiver as StreamSegmentsEventMapper, p1 as r_2, p2)
    }
    override fun apply_2(p1: Any?): Any? {
        // Kinds 0 and 5 to 8 forward to helpers; every other kind, including 1 to 4 and 9, which
        // the one-argument test handles, falls to the timer branch.
        return when(kind) {
            0 -> ModuleInputEventObservableExtKt.applyCombinedMapper(receiver as ProcessStepFunction, p1)
            5 -> CastEventObserverImpl.`pauseEventMapper$lambda$4`(receiver as EventDispatchFunction, p1)
            6 -> RemotePlayerStatusHandler.`onAdvertisingIdRetrieved$lambda$2`(receiver as GooglePalDispatchFunction, p1)
            7 -> PlaybackProgressEventsDispatcher.`provideTimelineProgress$lambda$5`(receiver as GooglePalDispatchFunction, p1)
            8 -> InstrumentationReporterSinkNetwork.`flushInstrumentationEvents$lambda$8$lambda$6`(receiver as GooglePalDispatchFunction, p1)
            else -> {
                val source = receiver as WorkspaceSyncSource
                // p1 must be a boxed Long, and it is used as a count of seconds.
                val timeInSeconds = p1 as Long
                val cachedValue = source.cachedValue
                // Emits at once when nothing is cached, otherwise only after the first period.
                val ticks = if (cachedValue is h7.d_2) {
                    l_2.interval(0L, timeInSeconds, TimeUnit.SECONDS)
                } else {
                    // Only h7.d_2 and h7.i are accepted; any other cached value, null included,
                    // throws wv.p_2(0) before a timer is built.
                    if (cachedValue !is h7.i) {
                        throw wv.p_2(0)
                    }
                    // With p1 = 30, the h7.d_2 case calls interval(0, 30, SECONDS), while this
                    // case calls interval(30, SECONDS).
                    l_2.interval(timeInSeconds, TimeUnit.SECONDS)
                }
                // Each tick goes through switchMapMaybe with a kind 5 MultiFunctionDispatcher
                // built around the same source.
                ticks.switchMapMaybe(MultiFunctionDispatcher(5, source))
            }
        }
    }
    override fun test(p1: Any?, p2: Any?): Boolean {
        return BuildComscoreEventObservableKt.applyMediaChangedComparer(receiver as MediaChangedComparer, p1, p2)
    }
    override fun test(p1: Any?): Boolean {
        // Kinds 4 and 9 use event filters with receiver as EventDispatchFunction; every other kind
        // casts receiver to TimelineOffsetFunctionDispatcher.
        return when(kind) {
            4 -> NielsenDcrPlugin.`filterStreamEnded$lambda$1`(receiver as EventDispatchFunction, p1)
            9 -> TrackManagerBase.`onErrorEvent$lambda$1`(receiver as EventDispatchFunction, p1)
            else -> SkipSectionOverlayViewModel.testTimelineFilter(receiver as TimelineOffsetFunctionDispatcher, p1)
        }
    }
}
