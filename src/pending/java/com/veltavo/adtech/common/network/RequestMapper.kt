/*
 * Groups single-argument mappings and event predicates behind one Function1, with the integer
 * passed at construction choosing the branch. Branch 7 rebuilds an a_2 from a two-element list;
 * the other branches cast the input and forward it to one handler.
 */
package com.veltavo.adtech.common.network

import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent
import com.veltavo.adtech.core.coordinator.observables.isLoadedOrExitOrCastEvent
import com.veltavo.adtech.gemius.GemiusTvnHitBuilder
import com.veltavo.adtech.gemius.ignoreTvnBuilder
import com.veltavo.adtech.sdk.ad.ui.viewmodel.ServerSideAdOverlayViewModel
import com.veltavo.adtech.sdk.brandedcontent.plugin.toProgressExt
import com.veltavo.player.cast.CastEventObserverImpl
import com.veltavo.player.cast.events.CastEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.di.declarePlayerScopeDefinitions
import p1.a_2
import p1.h
import tv.milevex.videolib.beam.configureAuthorizationPlugin
import wv.x

/** Merged single-argument functions; [dispatchId] selects which one [invoke] runs. */
class RequestMapper(@JvmField val dispatchId: Int) : Function1<Any?, Any?> {
    /**
     * Ids outside 0 to 7 reach the authorization plugin branch.
     */
    override fun invoke(input: Any?): Any? {
        when (dispatchId) {
            0 -> {
                return isPayloadError(input as Throwable)
            }
            1 -> {
                return isLoadedOrExitOrCastEvent(input as PlayerAdapterEvent)
            }
            2 -> {
                return ignoreTvnBuilder(input as GemiusTvnHitBuilder)
            }
            3 -> {
                return ServerSideAdOverlayViewModel.isPlaying(input as PlaybackStateEvent)
            }
            4 -> {
                return toProgressExt(input as x)
            }
            5 -> {
                return CastEventObserverImpl.isPlaybackPositionEvent(input as CastEvent)
            }
            6 -> {
                return declarePlayerScopeDefinitions(input as jt.c_2)
            }
            7 -> {
                // Restores the ranges (absent when `false` or null) and the text
                val list = input as List<*>
                // For example, ["x", false] yields a_2(null, "x"), while a non-null element other
                // than false at list[1] goes through h.a_5.b.
                val saved = list[1]
                // Only the List type is checked by this cast; its element type is not, because
                // generic casts are erased at run time.
                @Suppress("UNCHECKED_CAST")
                val ranges = if (saved == false || saved == null) null else h.a_5.b.invoke(saved) as List<a_2.a_3<Any>>
                // A missing or null text throws at the !!, after list[1] has already been
                // restored.
                val text = (list[0] as String?)!!
                return a_2(ranges, text)
            }
            else -> {
                return configureAuthorizationPlugin(input as tt.c_2)
            }
        }
    }
}
