/*
 * Packs several unrelated one-argument calls into one function class, with caseIndex fixed at
 * construction choosing which call runs. Each branch casts arg to the type its target expects, so
 * a value of another type throws ClassCastException. Any caseIndex outside 0..7 falls to the last
 * branch, which builds a Dimensions.Ratio from a Float.
 */
package com.veltavo.adtech.common

import com.veltavo.adtech.adsparx.adapter.AdSparxTimedMetadataAdapter
import com.veltavo.adtech.sdk.AdTechSdkBuilder
import com.veltavo.adtech.sdk.buildNoOp
import com.veltavo.adtech.sdk.comscore.plugin.isBufferingEnd
import com.veltavo.adtech.sdk.defaultsdk.services.emptySessionFor
import com.veltavo.adtech.sdk.playerservices.isFirstFrameRender
import com.veltavo.player.cast.CastEventObserverImpl
import com.veltavo.player.common.events.PlaybackStateEvent
import com.ralranex.player.overlay.beam.multiview.MultiviewOverlayViewModel
import com.ralranex.player.overlay.beam.multiview.feedbox.FeedBoxData
import g00.ErrorInfo
import v1.Dimensions

// Single-argument function that forwards to the handler selected by caseIndex.
internal class DispatchingFunction(@JvmField val caseIndex: Int) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        return when (caseIndex) {
            // A null arg fails this non-null cast and every other cast in this method.
            0 -> (arg as Throwable).nonRetriableError()

            1 -> buildNoOp(arg as AdTechSdkBuilder)

            2 -> (arg as PlaybackStateEvent).isBufferingEnd()

            // The arg must be a boxed Long; an Int arg fails the cast.
            3 -> emptySessionFor(arg as Long)

            4 -> (arg as PlaybackStateEvent).isFirstFrameRender()

            5 -> CastEventObserverImpl.bufferingStarted(arg as Boolean)

            6 -> MultiviewOverlayViewModel.getXSortKey(arg as FeedBoxData)

            7 -> AdSparxTimedMetadataAdapter.configureJson(arg as ErrorInfo)

            else -> {
                val floatValue = arg as Float
                Dimensions.Ratio.validate(floatValue)
                Dimensions.Ratio(floatValue)
            }
        }
    }
}
