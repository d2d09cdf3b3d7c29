/*
 * Dispatches a one-argument call to one of six handlers chosen by caseIndex. Each handler gets the
 * call-time arg together with two values captured at construction. firstArg and secondArg are
 * fixed per instance, so one instance binds a single handler to its context. Their expected types
 * depend on caseIndex and are checked only by the casts at call time. Any index other than 0..4
 * falls through to the watermark orientation handler.
 */
package com.veltavo.adtech.common

import android.widget.ImageView
import com.veltavo.adtech.sdk.AdTechSdkBuilder
import com.veltavo.adtech.sdk.brandedcontent.BrandedContentPluginConfig
import com.veltavo.adtech.sdk.phoenix.createBrandedContentPluginCreator
import com.veltavo.player.common.events.PlayerUIEvent
import com.veltavo.player.common.models.BackgroundThemeStyling
import com.veltavo.player.ui.common.util.loadImageWithErrorHandler
import com.ralranex.player.overlay.beam.multiview.MultiviewOverlayViewModel
import com.ralranex.player.overlay.beam.playercontrols.NonPlaybackControlsContract
import com.ralranex.player.overlay.beam.playercontrols.PlayerControlsView
import com.ralranex.player.overlay.beam.watermark.WatermarkOverlay
import kotlin.jvm.internal.d0_2
import lw.a_2

// Single-argument function that forwards to the handler selected by caseIndex,
// passing along the two captured values.
internal class SwitchedInvoker(
    @JvmField val caseIndex: Int,
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        return when (caseIndex) {
            // Only secondArg is cast here, while firstArg and arg pass through untyped and may be
            // null.
            0 -> eventPayload(firstArg, secondArg as String, arg)

            1 -> createBrandedContentPluginCreator(
                firstArg as BrandedContentPluginConfig,
                secondArg as AdTechSdkBuilder,
                arg as AdTechSdkBuilder.AdTechPluginBuilder
            )

            // Both string casts are non-null, so null for either throws.
            2 -> (firstArg as ImageView).loadImageWithErrorHandler(secondArg as String, arg as String)

            3 -> MultiviewOverlayViewModel.multiviewOverlayViewModel(
                firstArg as d0_2,
                secondArg as MultiviewOverlayViewModel,
                arg as Long
            )

            4 -> {
                val view = firstArg as PlayerControlsView
                val dataBindings = secondArg as NonPlaybackControlsContract.DataBindings
                // The argument order differs from the field order: the styling from arg goes
                // second and the bindings from secondArg go third.
                PlayerControlsView.bindThemeStylingLocal(view, arg as BackgroundThemeStyling, dataBindings)
            }

            else -> WatermarkOverlay.watermarkOnOrientationChange(
                firstArg as WatermarkOverlay,
                secondArg as a_2,
                arg as PlayerUIEvent
            )
        }
    }
}
