/*
 * Groups several single-argument mappings and predicates behind one Function1, with the integer
 * given at construction choosing which one runs; each branch casts its input and passes it to one
 * handler.
 */
package com.veltavo.adtech.common.network

import com.veltavo.adtech.sdk.ad.ui.event.ServerSideAdOverlayInteractionEvent
import com.veltavo.adtech.sdk.compat.adapter.PlayerAdapter
import com.veltavo.adtech.sdk.comscore.plugin.isPlayingEvent
import com.veltavo.adtech.sdk.nielsen.dcr.plugin.NielsenDcrPlugin
import com.veltavo.player.SafeZoneConfig
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.instrumentation.InstrumentationReporterSinkBase
import tv.milevex.videolib.PlayerSDKPlayerManager

/** Merged single-argument functions; [dispatchId] selects which one [invoke] runs. */
class EventMapper(@JvmField val dispatchId: Int) : Function1<Any?, Any?> {
    /**
     * Ids other than 0 to 5 reach the SafeZoneConfig branch.
     */
    override fun invoke(input: Any?): Any? {
        when (dispatchId) {
            0 -> {
                // A null or differently typed input throws at the cast rather than reaching
                // isConnected.
                return isConnected(input as NetworkConnectionState)
            }
            1 -> {
                return isPlayingEvent(input as wv.r_2<*, *>)
            }
            2 -> {
                return NielsenDcrPlugin.isActivePlaybackState(input as PlaybackStateEvent)
            }
            3 -> {
                return InstrumentationReporterSinkBase.configureBuilder(input as g00.e_2)
            }
            4 -> {
                return PlayerAdapter.isLearnMoreClick(input as ServerSideAdOverlayInteractionEvent)
            }
            5 -> {
                // The non-null cast means a null input throws here before v1.e_2.b_2 is reached.
                val value = input as Int
                return v1.e_2.b_2(value)
            }
            else -> {
                return PlayerSDKPlayerManager.mapSafeZoneConfig(input as SafeZoneConfig)
            }
        }
    }
}
