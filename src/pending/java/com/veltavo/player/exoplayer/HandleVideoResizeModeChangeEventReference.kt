/*
 * Binds an ExoPlayerWrapper so a VideoResizeModeChangedEvent passed to invoke reaches its
 * handleVideoResizeModeChangeEvent; the superclass arguments give arity one, the owner class and
 * the target method's name and signature.
 */
package com.veltavo.player.exoplayer

import com.veltavo.player.common.events.VideoResizeModeChangedEvent
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

private class HandleVideoResizeModeChangeEventReference(block: ExoPlayerWrapper) : FunctionReferenceImpl(
    1,
    block,
    ExoPlayerWrapper::class.java,
    "handleVideoResizeModeChangeEvent",
    "handleVideoResizeModeChangeEvent(Lcom/veltavo/player/common/events/VideoResizeModeChangedEvent;)V",
    0
), Function1<VideoResizeModeChangedEvent, Unit> {
    override operator fun invoke(p1: VideoResizeModeChangedEvent) =
        (receiver as ExoPlayerWrapper).handleVideoResizeModeChangeEvent(p1)
}
