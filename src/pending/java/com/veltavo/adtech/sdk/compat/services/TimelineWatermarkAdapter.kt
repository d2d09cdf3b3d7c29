/*
 * Wraps two unrelated calls in one Function1, with the branch chosen by selector. Selector 0 adds
 * ranges to a timeline from the stored lists and a TimelineBuilder argument. Any other value sends
 * the watermark view model, a string and the decrypted response to onHeartbeatTick with a Long
 * argument.
 */
package com.veltavo.adtech.sdk.compat.services

import com.ralranex.player.overlay.beam.watermark.WatermarkOverlayViewModel

// Runs one of two lambda bodies, chosen by selector.
class TimelineWatermarkAdapter(
    @JvmField val first: Any,
    @JvmField val second: java.io.Serializable,
    @JvmField val third: Any,
    @JvmField val selector: Int,
) : Function1<Any?, Any?> {

    /**
     * second is typed Serializable because it holds an ArrayList in one branch and a String in the
     * other, and both are Serializable.
     */
    override fun invoke(value: Any?): Any? = when (selector) {
        0 -> addRangesToTimeline(
            first as kotlin.collections.List<*>,
            second as kotlin.collections.ArrayList<*>,
            third as kotlin.jvm.internal.e0_2,
            value as com.veltavo.player.common.models.timeline.RangeBuilder.TimelineBuilder
        )
        else -> WatermarkOverlayViewModel.onHeartbeatTick(
            first as com.ralranex.player.overlay.beam.watermark.WatermarkOverlayViewModel,
            second as kotlin.String,
            third as com.ralranex.player.overlay.beam.watermark.service.WatermarkServiceDecryptedResponse,
            value as kotlin.Long
        )
    }
}
