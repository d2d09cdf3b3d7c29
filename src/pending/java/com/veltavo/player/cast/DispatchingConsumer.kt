/*
 * Lets one ValueConsumer class stand in for many handlers, with the handler chosen by an integer
 * index fixed at construction. Each accept call casts the stored target to the type the chosen
 * handler expects and passes it the value. Indices 0 to 9 go to static handlers, and any other
 * index treats the target as a SegmentStore. Callers must pair each index with a target of the
 * matching type, because a mismatch fails with ClassCastException only when a value arrives, not
 * when the consumer is built.
 */
package com.veltavo.player.cast

import com.veltavo.adtech.common.ArgumentDispatchFunction
import com.veltavo.adtech.sdk.googlepal.DispatchingFunction
import com.veltavo.player.EventDispatchFunction
import com.veltavo.player.errors.recovery.BaseErrorRecoveryUseCase
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.playbackinfo.DefaultMediaItemResolver
import com.veltavo.player.playbackinfo.PlaybackInfoCallback
import com.veltavo.player.ui.core.overlay.OverlayCoordinator
import com.ralranex.player.overlay.beam.multiview.MultiviewOverlayViewModel
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlayViewModel
import com.ralranex.player.overlay.beam.thumbnail.ThumbnailOverlayViewModel
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayViewModel
import com.ralranex.player.plugins.beam.progressreporter.ProgressReporterCallback
import com.ralranex.player.plugins.beam.progressreporter.ProgressReportingPlugin

import functions.ValueConsumer

import app.session.SegmentStore

/** Shared consumer that routes each value to the handler selected by [caseIndex], passing [target] along. */
public class DispatchingConsumer(
    public val caseIndex: kotlin.Int,
    public val target: kotlin.Any?
) : ValueConsumer<kotlin.Any?> {
    public override fun accept(value: kotlin.Any?): kotlin.Unit {
        // Each branch returns right after its call, so exactly one handler runs for each value.
        when (this.caseIndex) {
            0 -> {
                CastManagerImpl.acceptCastEvent(target as ArgumentDispatchFunction, value)
                return
            }
            1 -> {
                BaseErrorRecoveryUseCase.handleRecoveryEvent(target as ArgumentDispatchFunction, value)
                return
            }
            2 -> {
                // The cast to a function type only checks at runtime that target is a one-argument
                // function, because the parameter types are erased.
                ExoPlayerWrapper.invokeListener(target as (kotlin.Any?) -> kotlin.Unit, value)
                return
            }
            3 -> {
                DefaultMediaItemResolver.acceptResolvedItem(target as PlaybackInfoCallback, value)
                return
            }
            4 -> {
                MultiviewOverlayViewModel.acceptPlaybackStateEvent(target as EventDispatchFunction, value)
                return
            }
            5 -> {
                RatingsAndAdvisoriesOverlayViewModel.consumePlaybackStateEvent(target as ArgumentDispatchFunction, value)
                return
            }
            6 -> {
                ThumbnailOverlayViewModel.acceptListeningModeState(target as ArgumentDispatchFunction, value)
                return
            }
            7 -> {
                UpNextOverlayViewModel.acceptNextContentMetadataListEmit(target as DispatchingFunction, value)
                return
            }
            8 -> {
                ProgressReportingPlugin.acceptReportResult(target as ProgressReporterCallback, value)
                return
            }
            9 -> {
                OverlayCoordinator.forwardHeadlessModeChange(target as ArgumentDispatchFunction, value)
                return
            }
            else -> {
                // Any index outside 0 to 9, negative ones included, ends up here, and value must
                // be a List or the next cast throws.
                val store = target as SegmentStore
                val segments = value as kotlin.collections.List<*>
                // The store is updated before the observer is notified, so an observer that reads
                // store.segments inside onSegmentsChanged sees the new list.
                store.segments = segments
                store.segmentObserver.onSegmentsChanged(segments)
                return
            }
        }
    }
}
