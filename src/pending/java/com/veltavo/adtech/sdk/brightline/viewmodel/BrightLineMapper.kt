/*
 * Maps a value to a result by kind, with no captured target unlike the other dispatchers here.
 * Kinds 0 to 6 and kind 8 call static or top-level converters, kind 7 formats a map entry, and any
 * other kind converts a PlaybackProgressEvent. Each branch casts value first, so an input of the
 * wrong type for its kind throws ClassCastException.
 */
package com.veltavo.adtech.sdk.brightline.viewmodel

import com.veltavo.adtech.core.modules.events.ModuleInputEvent
import com.veltavo.adtech.permutive.module.isSectionStart
import com.veltavo.adtech.sdk.core.plugin.LinearAdTrackingPlugin
import com.veltavo.adtech.sdk.pauseads.playerservices.PauseAdsPlayerEventsImpl
import com.veltavo.player.cast.CastEventObserverImpl
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.eventmanager.ForensicEventManager
import com.veltavo.player.ui.common.events.UIInteractionEvent
import com.ralranex.player.bolt.pir.core.AdvertInfoParamsManager
import com.ralranex.player.overlay.beam.contentdiscovery.contract.ContentDiscoveryBridge
import com.ralranex.player.overlay.beam.playercontrols.PlayerControlsView
import com.ralranex.player.overlay.beam.playercontrols.TimebarContract
import h00.x0_2

class BrightLineMapper(
    val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> BrightLineViewModel.mapError(value as Throwable)
            1 -> LinearAdTrackingPlugin.mapPlaybackStateEvent(value as PlaybackStateEvent)
            2 -> PauseAdsPlayerEventsImpl.mapUiInteraction(value as UIInteractionEvent)
            3 -> CastEventObserverImpl.bufferStartEmptyValue(value as Boolean)
            4 -> ForensicEventManager.configureJson(value as g00.e_2)
            5 -> AdvertInfoParamsManager.onTimeoutReturnEmpty(value as Long)
            6 -> PlayerControlsView.isTimebarVisibilityActive(value as TimebarContract.VisibilityState)
            7 -> {
                // The entry's key must be a String and its value a g00.i. The key and the builder
                // go to x0_2.a, then ':' and the value's string form are appended, and the
                // builder's full contents are returned.
                val ignore = value as Map.Entry<*, *>

                val argb = ignore.key as String

                val init = ignore.value as g00.i

                // formats the entry as key:value
                val append = StringBuilder()
                x0_2.a(argb, append)

                append.append(':').append(init).toString()
            }
            8 -> isSectionStart(value as ModuleInputEvent)
            else -> ContentDiscoveryBridge.toPlayheadData(value as PlaybackProgressEvent)
        }
    }
}
