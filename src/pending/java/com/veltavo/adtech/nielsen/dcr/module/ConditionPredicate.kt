/*
 * Routes a one-argument call to one of ten handlers, chosen by the integer selector given at
 * construction. The receiver is the object the chosen handler acts on. Most branches cast the
 * receiver and argument to the types the handler expects and hand both to a helper on that type,
 * then cast the result to R unchecked. Selector 8 does its work inline, and any selector other
 * than 0 to 8 falls through to the MuxPlugin branch.
 */
package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.sdk.sonic.SonicGpsPlaybackRequestExtraParameterProviderImpl
import com.veltavo.adtech.sdk.viewability.plugin.ViewabilityPlugin
import com.veltavo.mux.plugin.MuxPlugin
import com.veltavo.player.cast.receiver.RemotePlayerStatusHandler
import com.veltavo.player.common.events.ListeningModeStateChangeEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.VideoRendererEvent
import com.veltavo.player.tracks.TrackControlsHandler
import com.ralranex.player.overlay.beam.playercontrols.NonPlaybackControlsViewModel
import com.ralranex.player.overlay.beam.playercontrols.PlayerControlsView
import com.ralranex.player.overlay.beam.watermark.WatermarkOverlayViewModel
import kotlin.jvm.internal.g0_2
import l7.b_2

class ConditionPredicate<T, R>(private val selector: Int, private val receiver: Any?) :
    (T) -> R {
    override fun invoke(p1: T): R {
        return when (selector) {
            // The argument must be a Long, or the cast throws ClassCastException before the call.
            0 -> recordFirstTimestamp(receiver as g0_2, p1 as Long) as R
            // Selectors 1 and 2 both pass a Pair with untyped parts, so the called helper decides
            // how to read each part.
            1 -> SonicGpsPlaybackRequestExtraParameterProviderImpl.storeSessionIdIfChanged(
                receiver as SonicGpsPlaybackRequestExtraParameterProviderImpl,
                p1 as Pair<Any, Any>
            ) as R

            2 -> RemotePlayerStatusHandler.emitProgressChanged(
                receiver as RemotePlayerStatusHandler,
                p1 as Pair<Any, Any>
            ) as R

            3 -> TrackControlsHandler.onTextTracksAvailable(receiver as TrackControlsHandler, p1 as List<Any?>) as R
            4 -> NonPlaybackControlsViewModel.handleListeningModeStateChange(
                receiver as NonPlaybackControlsViewModel,
                p1 as ListeningModeStateChangeEvent
            ) as R

            5 -> PlayerControlsView.onFocusedOverlayChanged(receiver as PlayerControlsView, p1 as String) as R
            6 -> WatermarkOverlayViewModel.onSendRequestError(receiver as WatermarkOverlayViewModel, p1 as Throwable) as R
            7 -> ViewabilityPlugin.onPlaybackState(receiver as ViewabilityPlugin, p1 as PlaybackStateEvent) as R
            8 -> {
                // An I/O failure only marks the receiver as having errors
                (receiver as b_2).l = true
                // This branch yields Unit, so it fits only where R is Unit or the caller ignores
                // the result.
                Unit as R
            }
            else -> MuxPlugin.handleVideoRendererEvent(receiver as MuxPlugin, p1 as VideoRendererEvent) as R
        }
    }
}
