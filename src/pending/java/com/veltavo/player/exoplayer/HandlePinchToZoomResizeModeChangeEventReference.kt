/*
 * Bound callable that forwards a PinchToZoomResizeModeChangeEvent to
 * handlePinchToZoomResizeModeChangeEvent on the ExoPlayerWrapper passed in, usable wherever a
 * one-argument handler is expected.
 */
package com.veltavo.player.exoplayer

import com.veltavo.player.common.events.PinchToZoomResizeModeChangeEvent
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

private class HandlePinchToZoomResizeModeChangeEventReference(block: ExoPlayerWrapper) : FunctionReferenceImpl(
    1,
    block,
    ExoPlayerWrapper::class.java,
    "handlePinchToZoomResizeModeChangeEvent",
    "handlePinchToZoomResizeModeChangeEvent(Lcom/veltavo/player/common/events/PinchToZoomResizeModeChangeEvent;)V",
    0
), Function1<PinchToZoomResizeModeChangeEvent, Unit> {
    /**
     * The receiver is cast back to ExoPlayerWrapper because the superclass stores it untyped.
     */
    override operator fun invoke(p1: PinchToZoomResizeModeChangeEvent) =
        (receiver as ExoPlayerWrapper).handlePinchToZoomResizeModeChangeEvent(p1)
}
