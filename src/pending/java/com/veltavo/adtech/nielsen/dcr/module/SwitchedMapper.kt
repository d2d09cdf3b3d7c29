/*
 * Maps a value through one of fifteen functions chosen by the selector fixed at construction.
 * Unlike the other switches it holds no receiver, so every branch works from its argument alone.
 * Most branches cast the argument, call a check, extractor or definition helper, and cast the
 * result to R unchecked. Selector 12 rebuilds a d0_2 from a three-item list, and selector 13 wraps
 * an Int in d_2.
 */
package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.adskip.AdSkipModule
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.sdk.compat.adapter.PlayerAdapter
import com.veltavo.adtech.sdk.gemius.GemiusPlugin
import com.veltavo.adtech.sdk.ssaibeaconing.plugin.SSAIBeaconingPlugin
import com.veltavo.adtech.verizon.ping.module.PingModule
import com.veltavo.player.cast.CastEventObserverImpl
import com.veltavo.player.cast.events.CastEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.PlayerUIEvent
import com.veltavo.player.common.events.TimedMetadataEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.di.declareTextTrackManagerDefinition
import com.veltavo.player.di.defineCastModule
import com.veltavo.player.timeline.PlayerTimelineAdUtil
import com.veltavo.player.tracks.text.TextTrackManager
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlay
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayViewModel
import com.ralranex.player.plugins.beam.progressreporter.ProgressReportPluginCreator
import dt.a_2
import p0.c_2
import p1.h
import p1.`h$b`
import q0.d0_2
import q0.p_2
import tu.l_2
import v1.d_2

class SwitchedMapper<T, R>(private val selector: Int) : (T) -> R {
    override fun invoke(p1: T): R {
        return when (selector) {
            0 -> NielsenDCRModule.passThrough(p1 as l_2<*>) as R
            1 -> GemiusPlugin.isPlayheadEligible(p1 as PlaybackStateEvent) as R
            2 -> SSAIBeaconingPlugin.isNotFirstFrameRender(p1 as PlaybackStateEvent) as R
            3 -> PingModule.hasNonZeroStart(p1 as PlaybackEvent.SeekableRange) as R
            4 -> CastEventObserverImpl.playbackStartEmptyValue(p1 as CastEvent) as R
            5 -> RatingsAndAdvisoriesOverlay.isScreenOrientationChangeEvent(p1 as PlayerUIEvent) as R
            6 -> UpNextOverlayViewModel.onNextContentMetadataError(p1 as Throwable) as R
            7 -> ProgressReportPluginCreator.extractPlayheadData(p1 as PlaybackProgressEvent) as R
            8 -> AdSkipModule.streamTypeOf(p1 as LoadedMetadata) as R
            9 -> declareTextTrackManagerDefinition(p1 as TextTrackManager) as R
            10 -> defineCastModule(p1 as a_2) as R
            11 -> PlayerAdapter.logTimedMetadataEvent(p1 as TimedMetadataEvent) as R
            12 -> {
                // Restores the saved [color, offset, blur radius] list
                val list = p1 as List<Any>
                // The list must hold at least three items, in the order color, offset, blur
                // radius; a shorter list throws IndexOutOfBoundsException.
                val colorValue = list[0]
                // Each non-null color or offset entry is passed through its converter's invoke and
                // then unwrapped to its a field. A null entry reaches the !! and throws
                // NullPointerException instead of producing a null.
                val color = if (colorValue != null) `h$b`.a.invoke(colorValue) as p_2 else null
                val colorBits = color!!.a
                val offsetValue = list[1]
                val offset = if (offsetValue != null) h.x.b.invoke(offsetValue) as c_2 else null
                val offsetBits = offset!!.a
                // The blur radius is used as a Float with no conversion, and a null third item
                // also throws at the !!.
                val blurRadius = list[2] as Float?
                d0_2(colorBits, offsetBits, blurRadius!!) as R
            }

            // The Int is passed straight to the d_2 constructor.
            13 -> d_2(p1 as Int) as R
            else -> PlayerTimelineAdUtil.extractTimeline(p1 as TimelineUpdatedEvent) as R
        }
    }
}
