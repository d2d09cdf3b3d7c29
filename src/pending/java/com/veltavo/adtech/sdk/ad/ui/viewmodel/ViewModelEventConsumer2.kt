/*
 * Dispatches each event by the integer kind to one of ten handlers. Most kinds pass a
 * ProgressEventMapper target to a static invokeMapper; kinds 4 and 6 pass video view functions
 * instead. Kind 1 feeds a DispatchingMapper, and kind 8 publishes into an EventPublisher2 subject.
 * Because target is typed Any and cast per kind, a creator must pair each kind with the matching
 * target type, or the cast fails on the first event.
 */
package com.veltavo.adtech.sdk.ad.ui.viewmodel

import com.veltavo.adtech.core.modules.events.DispatchingMapper
import com.veltavo.adtech.freewheel.videoview.module.VideoViewLoadFunction
import com.veltavo.adtech.freewheel.videoview.module.VideoViewModuleFunction
import com.veltavo.adtech.sdk.defaultsdk.services.acceptValue
import com.veltavo.adtech.sdk.viewability.plugin.ViewabilityPlugin
import com.veltavo.mux.plugin.MuxPlugin
import com.veltavo.player.cast.interrupt.CastLoadInterruptHandlerImpl
import com.veltavo.player.tracks.TrackControlsHandler
import com.ralranex.player.overlay.beam.error.ui.ErrorOverlayViewModel
import com.ralranex.player.overlay.beam.multiview.MultiviewOverlayViewModel
import com.ralranex.player.overlay.beam.watermark.WatermarkOverlayViewModel
import app.events2.EventPublisher2
import mapping.ProgressEventMapper
import xu.g_2

class ViewModelEventConsumer2(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : g_2<Any?> {
    override fun accept(event: Any?) {
        when (kind) {
            // Kinds 0, 2, 3, 5 and 7 share the mapper form and differ only in which class handles
            // them.
            0 -> ServerSideAdOverlayViewModel.invokeMapper(target as ProgressEventMapper, event)
            1 -> (target as DispatchingMapper).acceptValue(event)
            2 -> CastLoadInterruptHandlerImpl.invokeMapper(target as ProgressEventMapper, event)
            3 -> TrackControlsHandler.invokeMapper(target as ProgressEventMapper, event)
            4 -> ErrorOverlayViewModel.invokeLoadFunction(target as VideoViewLoadFunction, event)
            5 -> MultiviewOverlayViewModel.invokeMapper(target as ProgressEventMapper, event)
            6 -> WatermarkOverlayViewModel.invokeModuleFunction(target as VideoViewModuleFunction, event)
            7 -> ViewabilityPlugin.invokeMapper(target as ProgressEventMapper, event)
            8 -> {
                // The List cast is checked only as List at runtime, so a non-List event throws,
                // but its element types are not verified.
                @Suppress("UNCHECKED_CAST")
                (target as EventPublisher2).subject.onNext(event as List<Nothing>)
            }
            else -> MuxPlugin.invokeMapper(target as ProgressEventMapper, event)
        }
    }
}
