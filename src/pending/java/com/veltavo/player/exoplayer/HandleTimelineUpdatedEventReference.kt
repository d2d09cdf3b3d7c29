/*
 * One-argument function tied to a single ExoPlayerWrapper; invoking it with a TimelineUpdatedEvent
 * runs that wrapper's handleTimelineUpdatedEvent, while the superclass keeps the name and
 * signature metadata.
 */
package com.veltavo.player.exoplayer

import com.veltavo.player.common.events.TimelineUpdatedEvent
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

private class HandleTimelineUpdatedEventReference(block: ExoPlayerWrapper) : FunctionReferenceImpl(
    1,
    block,
    ExoPlayerWrapper::class.java,
    "handleTimelineUpdatedEvent",
    "handleTimelineUpdatedEvent(Lcom/veltavo/player/common/events/TimelineUpdatedEvent;)V",
    0
), Function1<TimelineUpdatedEvent, Unit> {
    override operator fun invoke(p1: TimelineUpdatedEvent) =
        (receiver as ExoPlayerWrapper).handleTimelineUpdatedEvent(p1)
}
