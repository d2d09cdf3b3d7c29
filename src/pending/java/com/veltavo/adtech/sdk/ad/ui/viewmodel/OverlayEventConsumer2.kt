/*
 * Uses one g_2 consumer class for several event targets, choosing the handler by the integer kind.
 * The target is cast according to kind, so a kind paired with the wrong target type throws
 * ClassCastException when an event arrives.
 */
package com.veltavo.adtech.sdk.ad.ui.viewmodel

import com.veltavo.adtech.sdk.viewability.plugin.ViewabilityPlugin
import com.veltavo.mediamelon.plugin.MediaMelonPlugin
import com.veltavo.mux.plugin.MuxPlugin
import com.ralranex.player.overlay.beam.watermark.WatermarkOverlayViewModel
import engine.WorkspaceIdRepositoryImpl
import mapping.EventTarget
import xu.g_2

class OverlayEventConsumer2(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : g_2<Any?> {
    override fun accept(event: Any?) {
        when (kind) {
            0 -> ServerSideAdOverlayViewModel.invokeTarget(target as EventTarget, event)
            1 -> WatermarkOverlayViewModel.invokeTarget(target as EventTarget, event)
            2 -> ViewabilityPlugin.invokeTarget(target as EventTarget, event)
            // Kind 3 pushes the event, which must be a String, straight into the repository's
            // subject.
            3 -> (target as WorkspaceIdRepositoryImpl).subject.onNext(event as String)
            4 -> MediaMelonPlugin.invokeTarget(target as EventTarget, event)
            else -> MuxPlugin.invokeTarget(target as EventTarget, event)
        }
    }
}
