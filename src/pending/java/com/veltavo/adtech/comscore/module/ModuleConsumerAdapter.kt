/*
 * Fans a received value out to one of seven handlers picked by the constructor's kind, so a single
 * class can act as the ValueConsumer for several modules. Each branch casts target to the type its
 * handler needs, so pairing a kind with the wrong target throws ClassCastException on the first
 * accept call.
 */
package com.veltavo.adtech.comscore.module

import com.veltavo.adtech.core.coordinator.observables.Function1Dispatcher
import com.veltavo.adtech.sdk.ad.ui.viewmodel.ViewModelFunctionAdapter
import com.veltavo.adtech.sdk.brightline.viewmodel.BrightLineTimestampResolver
import com.veltavo.adtech.sdk.brightline.viewmodel.BrightLineViewModel
import com.veltavo.adtech.sdk.compat.AdTechCompatPlugin
import com.veltavo.mux.plugin.MuxPlugin
import com.ralranex.player.overlay.beam.playercontrols.common.ccbutton.viewmodel.PlayerControlsClosedCaptionViewModel
import com.ralranex.player.overlay.beam.upnext.UpNextOverlay
import engine.EngineEvent
import engine.EngineEventSource
import functions.ValueConsumer

/**
 * Consumer whose [kind] selects which captured callback in [target] receives the value.
 */
class ModuleConsumerAdapter(
    @JvmField val kind: Int,
    @JvmField val target: Any
) : ValueConsumer {

    override fun accept(t: Any?) {
        // Any kind outside 0 to 5, negatives included, falls through to the MuxPlugin handler.
        when (kind) {
            0 -> ComscoreModule.consumeValue(target as ValueCallback, t)
            1 -> BrightLineViewModel.consumeValue(target as BrightLineTimestampResolver, t)
            2 -> AdTechCompatPlugin.consumeValue(target as ViewModelFunctionAdapter, t)
            3 -> UpNextOverlay.consumeValue(target as ValueCallback, t)
            4 -> {
                val eventSource = target as EngineEventSource
                // Kind 4 never reads the incoming value and only posts EngineEvent.RECEIVED, so
                // every emission counts as a signal, null included.
                eventSource.events.post(EngineEvent.RECEIVED)
            }
            5 -> PlayerControlsClosedCaptionViewModel.consumeValue(target as ValueCallback, t)
            else -> MuxPlugin.consumeValue(target as Function1Dispatcher, t)
        }
    }
}
