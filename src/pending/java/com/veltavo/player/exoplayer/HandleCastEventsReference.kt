/*
 * Function object bound to one ExoPlayerWrapper that, given a CastEvent, calls that wrapper's
 * handleCastEvents; the super call records arity one, the receiver, owner class, method name and
 * signature.
 */
package com.veltavo.player.exoplayer

import com.veltavo.player.cast.events.CastEvent
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

private class HandleCastEventsReference(block: ExoPlayerWrapper) : FunctionReferenceImpl(
    1,
    block,
    ExoPlayerWrapper::class.java,
    "handleCastEvents",
    "handleCastEvents(Lcom/veltavo/player/cast/events/CastEvent;)V",
    0
), Function1<CastEvent, Unit> {
    override operator fun invoke(p1: CastEvent) = (receiver as ExoPlayerWrapper).handleCastEvents(p1)
}
