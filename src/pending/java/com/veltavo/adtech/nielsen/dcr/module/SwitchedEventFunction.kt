/*
 * Selects one of six one-argument functions by the selector fixed at construction. Each branch
 * casts the receiver and argument to the types the chosen handler needs and casts the result to R
 * unchecked. Selectors 0 to 4 delegate to handlers on NielsenDCRModule, two overlay types, a debug
 * view model and MediaMelonPlugin. Any other selector is a predicate that checks whether the
 * argument's b field equals the receiver.
 */
package com.veltavo.adtech.nielsen.dcr.module

import android.view.View
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayContract
import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayView
import com.veltavo.mediamelon.plugin.MediaMelonPlugin
import com.veltavo.player.common.events.ListeningModeStateChangeEvent
import com.veltavo.player.common.events.SelectedTextTrackChangeEvent
import com.ralranex.player.overlay.beam.contentdiscovery.ContentDiscoveryOverlayView
import com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayViewModel
import compose.h1_2
import compose.n1_2

class SwitchedEventFunction<T, R>(
    private val selector: Int,
    private val receiver: Any?
) :
    (T) -> R {
    override fun invoke(p1: T): R {
        return when (selector) {
            // Only a PlaybackEvent.Exit is accepted here; any other event throws
            // ClassCastException at the cast.
            0 -> NielsenDCRModule.endLastTracer(receiver as NielsenDCRModule, p1 as PlaybackEvent.Exit) as R
            1 -> ServerSideAdOverlayView.applyServerSideAdUiElementsVisibility(
                receiver as ServerSideAdOverlayView,
                p1 as ServerSideAdOverlayContract.ServerSideAdUiElementsVisibility
            ) as R

            2 -> ContentDiscoveryOverlayView.showTabContent(receiver as ContentDiscoveryOverlayView, p1 as View) as R
            3 -> PlayerDebugOverlayViewModel.onSelectedTextTrackChange(
                receiver as PlayerDebugOverlayViewModel,
                p1 as SelectedTextTrackChangeEvent
            ) as R

            4 -> MediaMelonPlugin.handleListeningModeStateChangeEvent(
                receiver as MediaMelonPlugin,
                p1 as ListeningModeStateChangeEvent
            ) as R
            else -> ((p1 as n1_2).b == receiver as h1_2) as R
        }
    }
}
