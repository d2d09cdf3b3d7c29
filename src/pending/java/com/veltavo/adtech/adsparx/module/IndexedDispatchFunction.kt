/*
 * Implements a one-argument function whose index picks one of eleven calls, each applied to the
 * argument after casting it to that call's expected type. Indexes 0 to 9 have their own branches,
 * and any other index, negative ones included, falls through to
 * ActiveRangeSignalingModule.observeRangeChanges.
 */
package com.veltavo.adtech.adsparx.module

import com.veltavo.adtech.comscore.module.passThrough
import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent
import com.veltavo.adtech.core.coordinator.observables.emptyObservableForAnyEvent
import com.veltavo.adtech.eventstreams.module.observables.isDone
import com.veltavo.adtech.sdk.compat.AdTechCompatSeekRequest
import com.veltavo.adtech.sdk.compat.adapter.PlayerAdapter
import com.veltavo.adtech.sdk.compat.rangesignaling.ActiveRangeSignalingModule
import com.veltavo.player.DefaultPlayer
import com.veltavo.player.cast.receiver.RemotePlayerStatusHandler
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.di.provideErrorRecoveryHandlerDefinition
import com.veltavo.player.errors.recovery.ErrorRecoveryHandler
import com.veltavo.player.multiview.DefaultMultiviewMetadataUpdateNotifier
import tu.l_2
import wv.r_2

// Single-argument function whose behaviour is selected by index.
internal class IndexedDispatchFunction(val index: Int) : Function1<Any?, Any?> {
    /**
     * No index is range-checked, and an argument of the wrong type throws ClassCastException from
     * its cast.
     */
    override fun invoke(p1: Any?): Any? {
        return when (index) {
            0 -> AdSparxModule.logParseError(p1 as Throwable)
            1 -> (p1 as l_2<*>).passThrough()
            2 -> (p1 as PlayerAdapterEvent).emptyObservableForAnyEvent()
            3 -> (p1 as r_2<*, *>).isDone()
            4 -> DefaultPlayer.isFirstFrameRenderFilter(p1 as PlaybackStateEvent)
            // The argument must be a boxed Long; an Int passed here fails the cast even when its
            // value is positive.
            5 -> RemotePlayerStatusHandler.isPositive(p1 as Long)
            6 -> DefaultMultiviewMetadataUpdateNotifier.isResolutionStartEvent(p1 as PlaybackStateEvent)
            7 -> (p1 as ErrorRecoveryHandler).provideErrorRecoveryHandlerDefinition()
            8 -> PlayerAdapter.createSeekRequestEvent(p1 as AdTechCompatSeekRequest)
            // Works for any CharSequence, such as a StringBuilder, and returns its current
            // contents as a String.
            9 -> (p1 as CharSequence).toString()
            else -> ActiveRangeSignalingModule.observeRangeChanges(p1 as l_2<*>)
        }
    }
}
