/*
 * Wraps two unrelated calls in one Function1. Selector 0 sends first, second and the argument to
 * addLinearAds. Any other selector sends them to UpNextOverlayView.onUpNextTimerFinished. The
 * fields are untyped and are cast only inside invoke.
 */
package com.veltavo.adtech.sdk.compat.services

import com.ralranex.player.overlay.beam.upnext.UpNextOverlayView

// Runs one of two lambda bodies, chosen by selector.
class SwitchingFunctionAdapter(
    @JvmField val selector: Int,
    @JvmField val first: Any,
    @JvmField val second: Any,
) : Function1<Any?, Any?> {

    /**
     * Any value other than 0, such as 1 or -1, takes the else branch. A wrong field type throws
     * ClassCastException here.
     */
    override fun invoke(value: Any?): Any? = when (selector) {
        0 -> addLinearAds(
            first as AdTechRange.AdBreakRange,
            second as kotlin.jvm.internal.e0_2,
            value as com.veltavo.player.common.models.timeline.RangeBuilder.AdBreakBuilder
        )
        else -> UpNextOverlayView.onUpNextTimerFinished(
            first as com.ralranex.player.overlay.beam.upnext.UpNextOverlayView,
            second as com.ralranex.player.overlay.beam.upnext.UpNextOverlayContract.ViewModel,
            value as kotlin.Unit
        )
    }
}
