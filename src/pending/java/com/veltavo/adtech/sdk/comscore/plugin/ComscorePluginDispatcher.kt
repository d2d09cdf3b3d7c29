/*
 * Holds one callable class that routes a single untyped argument to a fixed target chosen at
 * construction. Each branch first casts the argument to the type its target expects, so a
 * mismatched argument fails with ClassCastException. Branches 4 and 5 only perform the cast and
 * return Unit, while branch 8 rebuilds a list element by element.
 */
package com.veltavo.adtech.sdk.comscore.plugin

import com.veltavo.adtech.sdk.pauseads.telemetry.PauseAdsTelemetryLoggerImpl
import com.veltavo.adtech.ssaibeaconing.repository.SsaiClientSideBeaconRepositoryImpl
import com.veltavo.player.cast.CastEventObserverImpl
import com.veltavo.player.cast.events.CastEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.PlayerUIEvent
import com.veltavo.player.ui.core.overlay.OverlayCoordinator
import com.ralranex.player.overlay.beam.contentdiscovery.contract.ContentDiscoveryBridge
import com.ralranex.player.overlay.beam.trackselection.TrackSelectionOverlay
import p1.h
import retrofit2.Response

// Dispatches to one of several single-argument functions, selected by [kind].
internal class ComscorePluginDispatcher(private val kind: Int) : (Any?) -> Any? {

    /**
     * A kind from 0 through 8 picks its own branch, and any other value falls through to the
     * session-end check.
     */
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> toOptionalSeekOutput(p1 as SeekState)
            1 -> PauseAdsTelemetryLoggerImpl.logPauseAdsMessage(p1 as String)
            2 -> CastEventObserverImpl.isPlaybackLoading(p1 as CastEvent)
            3 -> TrackSelectionOverlay.isOrientationChange(p1 as PlayerUIEvent)
            4 -> {
                p1 as d00.a
                Unit
            }
            5 -> {
                // The nullable cast lets null through, so this branch accepts null while branch 4
                // rejects it.
                p1 as h0.j?
                Unit
            }
            6 -> ContentDiscoveryBridge.toPlaybackEvent(p1 as PlaybackStateEvent)
            7 -> SsaiClientSideBeaconRepositoryImpl.toHttpResponse(p1 as Response<*>)
            8 -> {
                // The output list is presized to the input and keeps its order; for example, three
                // entries give three restored items in the same positions.
                val list = p1 as List<Any?>
                val restoredItems = ArrayList<t1.a>(list.size)
                for (i in 0 until list.size) {
                    val entry = list[i]
                    val saver = h.z
                    // A stored false stands for a missing value.
                    val restored = if (entry != false && entry != null) saver.b.invoke(entry) as t1.a else null
                    // A false or null entry yields null here, which the non-null assertion turns
                    // into NullPointerException, aborting the whole list.
                    restoredItems.add(restored!!)
                }
                t1.b(restoredItems)
            }
            else -> OverlayCoordinator.isSessionEndEvent(p1 as PlaybackStateEvent)
        }
}
