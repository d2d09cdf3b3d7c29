/*
 * Sends one callback argument, together with the target captured at construction, to one of six
 * handlers chosen by the index. This lets a single class act as a bound listener for several
 * receiver types. Indices 0 to 4 each pick a handler, and any other index reaches the live-content
 * resolver of DefaultPlayerTimeConverter.
 */
package com.veltavo.adtech.sdk.gemius

import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.PlayerUIEvent
import com.veltavo.player.common.events.VideoRendererEvent
import com.veltavo.player.timeline.DefaultPlayerTimeConverter
import com.veltavo.player.utils.PlaybackQualityProvider
import com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayViewModel
import com.ralranex.player.overlay.beam.trackselection.model.TrackUiModel
import com.ralranex.player.overlay.beam.trackselection.ui.TrackSelectionOverlayView
import kotlin.text.v_2
import lw.l_2

// Single-argument callback with one captured value, forwarding to the handler selected by index.
class IndexedCallbackDispatcher(@JvmField val index: Int, @JvmField val target: Any?) : l_2 {
    /**
     * target is cast to the receiver type of the chosen handler and lambdaArg to its event or
     * value type. A mismatch throws ClassCastException.
     */
    override operator fun invoke(lambdaArg: Any?): Any? {
        return when (index) {
            0 -> GemiusPlugin.createFirstFrameStream(target as GemiusPlugin, lambdaArg as tu.l_2)
            1 -> PlaybackQualityProvider.onVideoRendererEvent(target as PlaybackQualityProvider, lambdaArg as VideoRendererEvent)
            2 -> PlayerDebugOverlayViewModel.onOverlayVisibilityChange(target as PlayerDebugOverlayViewModel, lambdaArg as PlayerUIEvent)
            3 -> TrackSelectionOverlayView.onTextTrackSelectionChanged(target as TrackSelectionOverlayView, lambdaArg as TrackUiModel)
            4 -> v_2.P(target as CharSequence, lambdaArg as rw.h)
            else -> DefaultPlayerTimeConverter.resolveLiveContent(target as DefaultPlayerTimeConverter, lambdaArg as PlaybackStateEvent)
        }
    }
}
