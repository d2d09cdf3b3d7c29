/*
 * Bundles several one-argument conversions behind one Function1 picked by an integer selector.
 * Each branch casts the untyped argument to the type it expects and forwards it to a specific
 * converter. An argument of the wrong type fails with ClassCastException, and selector 5 decodes a
 * list item by item.
 */
package com.veltavo.adtech.adsparx.module

import com.veltavo.adtech.sdk.telemetry.TelemetrySpan
import com.veltavo.adtech.sdk.telemetry.toLogAttributes
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.PlayerUIEvent
import com.veltavo.player.drm.PlayerMediaDrmCallback
import com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlayViewModel
import com.ralranex.player.overlay.beam.upnext.UpNextOverlay
import g00.ErrorInfo
import p1.CodecRegistry
import p1.SerializedPayload
import st.Validator
import tv.milevex.videolib.beam.HttpClientFactory

/**
 * Applies the mapping function chosen by [selector] to its argument.
 */
class MappingFunction(val selector: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // The selector is fixed at construction, so an instance always takes the same branch. Any
        // value outside 0 to 5 goes to the validation-result mapping.
        return when (selector) {
            0 -> messageDataKey(p1 as AdSparxManifestEvent.MessageData)
            1 -> toLogAttributes(p1 as TelemetrySpan.Event)
            2 -> PlayerMediaDrmCallback.describeError(p1 as ErrorInfo)
            3 -> SkipSectionOverlayViewModel.filterPlaybackState(p1 as PlaybackStateEvent)
            4 -> UpNextOverlay.filterPlayerUIEvent(p1 as PlayerUIEvent)
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val list = p1 as List<Any>
                // The output keeps the input's length and order. Absent entries stay as null slots
                // instead of being dropped, so [a, false, null] becomes [decoded a, null, null].
                val result = ArrayList<SerializedPayload.Item?>(list.size)
                val size = list.size
                for (index in 0 until size) {
                    val item = list[index]
                    val codec = CodecRegistry.itemCodec
                    // A stored false stands for an absent entry
                    var entry: SerializedPayload.Item? = null
                    // A null item is treated the same way as false and is left undecoded.
                    if (item != false && item != null) {
                        entry = codec.decode(item) as SerializedPayload.Item
                    }
                    result.add(entry)
                }
                result
            }
            else -> HttpClientFactory.mapValidationResult(p1 as Validator.ValidationResult)
        }
    }
}
