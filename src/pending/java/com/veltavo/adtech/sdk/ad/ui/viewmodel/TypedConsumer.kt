/*
 * Forwards each accepted value to a handler chosen by kind, passing a target fixed at
 * construction. Kinds 0 to 2 expect a CompositionLoader target and kinds 3 and 4 a
 * CoordinatorObservableFunction. Any other kind treats the target as an SdkCore and the value as a
 * Throwable, reporting it through the error reporter.
 */
package com.veltavo.adtech.sdk.ad.ui.viewmodel

import com.veltavo.adtech.core.coordinator.observables.CoordinatorObservableFunction
import com.veltavo.adtech.sdk.compat.rangesignaling.ActiveRangeSignalingModule
import com.veltavo.player.multiview.DefaultMultiviewMetadataUpdateNotifier
import com.veltavo.player.utils.Timer
import com.ralranex.player.overlay.beam.playercontrols.TimebarViewModel
import functions.ValueConsumer
import app.session.SdkCore

/**
 * Consumer that forwards each value, together with [target], to the callback selected by [kind];
 * any other kind reports the value as a segment listening error.
 */
class TypedConsumer(
    val kind: Int,
    val target: Any
) : ValueConsumer<Any> {
    /**
     * Any kind outside 0 to 4 reaches the error branch. There a value that is not a Throwable, or
     * a target that is not an SdkCore, throws ClassCastException instead of being reported.
     */
    override fun accept(p0: Any) {
        when (kind) {
            0 -> ServerSideAdOverlayViewModel.handleComposition(target as CompositionLoader, p0)
            1 -> DefaultMultiviewMetadataUpdateNotifier.consumeLanguageChange(target as CompositionLoader, p0)
            2 -> Timer.forwardTimerEvent(target as CompositionLoader, p0)
            3 -> TimebarViewModel.acceptTimelineUpdateError(target as CoordinatorObservableFunction, p0)
            4 -> ActiveRangeSignalingModule.acceptCoordinatorEvent(target as CoordinatorObservableFunction, p0)
            else -> (target as SdkCore).errorReporter.error("Error listening for segment changes", p0 as Throwable)
        }
    }
}
