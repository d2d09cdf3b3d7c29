/*
 * Callable bound to an ExoPlayerWrapper that routes each VideoRendererEvent to the wrapper's
 * handleVideoSizeChangeEvent, returning Unit, with the method name and signature stored by the
 * superclass.
 */
package com.veltavo.player.exoplayer

import com.veltavo.player.common.events.VideoRendererEvent
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

private class HandleVideoSizeChangeEventReference(block: ExoPlayerWrapper) : FunctionReferenceImpl(
    1,
    block,
    ExoPlayerWrapper::class.java,
    "handleVideoSizeChangeEvent",
    "handleVideoSizeChangeEvent(Lcom/veltavo/player/common/events/VideoRendererEvent;)V",
    0
), Function1<VideoRendererEvent, Unit> {
    override operator fun invoke(p1: VideoRendererEvent) =
        (receiver as ExoPlayerWrapper).handleVideoSizeChangeEvent(p1)
}
