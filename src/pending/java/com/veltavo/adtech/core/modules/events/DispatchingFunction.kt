/*
 * Packs ten single-argument function bodies into one class, chosen by kind: 0 to 8 each have a
 * branch, and any other value runs the Kantar exit handler. Each branch casts both receiver and p1
 * to the exact types its helper takes, so a mismatched pair throws ClassCastException. Every
 * branch except 7 forwards to a static helper and returns that helper's result.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.kantar.module.KantarModule
import com.veltavo.adtech.sdk.compat.services.CreateEmptyTimelineKt
import com.veltavo.mux.plugin.MuxPlugin
import com.veltavo.player.common.events.ListeningModeStateChangeEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.VideoRendererEvent
import com.veltavo.player.common.models.timeline.RangeBuilder
import com.veltavo.player.exoplayer.VideoTrackTransitionCoordinator
import com.ralranex.player.overlay.beam.multiview.MultiviewOverlayViewModel
import com.ralranex.player.overlay.beam.playercontrols.PlayerControlsView
import com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayView
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayViewModel
import f00.r2_2
import wv.j0_2
import wv.r_2
import lw.l_2
import lw.p_2

// The kind selects which lambda body this instance stands for.
class DispatchingFunction(
    @JvmField public val kind: Int,
    @JvmField public val receiver: Any?,
) : l_2<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when(kind) {
            0 -> ModuleInputEventObservableExtKt.invokeInitMetadataBuilder(receiver as p_2, p1 as r_2)
            1 -> CreateEmptyTimelineKt.addEmptyContent(receiver as Playback.Duration, p1 as RangeBuilder.TimelineBuilder)
            2 -> VideoTrackTransitionCoordinator.handleVideoRenderingRestored(receiver as VideoTrackTransitionCoordinator, p1 as VideoRendererEvent.VideoRenderingRestoredEvent)
            3 -> MultiviewOverlayViewModel.onMetadataError(receiver as MultiviewOverlayViewModel, p1 as Throwable)
            4 -> PlayerControlsView.bindStringState(receiver as PlayerControlsView, p1 as String)
            5 -> PlayerDebugOverlayView.bindVideoCodec(receiver as PlayerDebugOverlayView, p1 as String)
            6 -> UpNextOverlayViewModel.onPlaybackSessionEnd(receiver as UpNextOverlayViewModel, p1 as PlaybackStateEvent)
            7 -> {
                // Describes the three element serializers as "first", "second" and "third".
                val serializer = receiver as r2_2
                val builder = p1 as d00.a_2
                // The three calls run in the fixed order a, b, c on the same builder p1.
                d00.a_2.a(builder, "first", serializer.a.descriptor)
                d00.a_2.a(builder, "second", serializer.b.descriptor)
                d00.a_2.a(builder, "third", serializer.c.descriptor)
                // The branch yields j0_2.a, which invoke returns as its result.
                j0_2.a
            }
            // Negative kinds and kinds above 8 fall to the next line, where p1 must be a
            // PlaybackEvent.Exit.
            8 -> MuxPlugin.handleListeningModeStateChangeEvent(receiver as MuxPlugin, p1 as ListeningModeStateChangeEvent)
            else -> KantarModule.onPlaybackExit(receiver as KantarModule, p1 as PlaybackEvent.Exit)
        }
    }
}
