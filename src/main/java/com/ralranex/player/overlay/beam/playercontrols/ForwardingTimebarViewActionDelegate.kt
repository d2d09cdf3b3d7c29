/*
 * Fans out every TimebarContract.ViewActionDelegate call to several delegates, so one timebar can
 * notify many listeners. Each override passes its arguments unchanged to every delegate in
 * constructor order. With no delegates, every call does nothing. If a delegate throws, forwarding
 * stops and the delegates after it are not called.
 */
package com.ralranex.player.overlay.beam.playercontrols

import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.ui.common.ui.Point
import com.veltavo.player.ui.common.ui.Rect

import kotlin.Function0 as Provider

/**
 * The vararg lets callers pass any number of delegates, and the set is fixed at construction.
 */
class ForwardingTimebarViewActionDelegate(private vararg val delegates: TimebarContract.ViewActionDelegate) :
    TimebarContract.ViewActionDelegate {

    override fun scrubMove(scrubberPoint: Point, toPositionMS: ContentTime) =
        delegates.forEach { it.scrubMove(scrubberPoint, toPositionMS) }

    override fun scrubStart(scrubberPoint: Point, toPositionMS: ContentTime) =
        delegates.forEach { it.scrubStart(scrubberPoint, toPositionMS) }

    override fun scrubStop(scrubberPoint: Point, toPositionMS: ContentTime) =
        delegates.forEach { it.scrubStop(scrubberPoint, toPositionMS) }

    /**
     * Each delegate receives the same provider instance.
     */
    override fun setScrubberCoordinatesProvider(provider: Provider<Point>) =
        delegates.forEach { it.setScrubberCoordinatesProvider(provider) }

    override fun setTimebarRectProvider(provider: Provider<Rect>) =
        delegates.forEach { it.setTimebarRectProvider(provider) }

    override fun skipAction(toPositionMs: Long) =
        delegates.forEach { it.skipAction(toPositionMs) }

    override fun timebarInitialized(scrubberPoint: Point?) =
        delegates.forEach { it.timebarInitialized(scrubberPoint) }

    override fun trickplayMove(scrubberPoint: Point, toPositionMS: ContentTime) =
        delegates.forEach { it.trickplayMove(scrubberPoint, toPositionMS) }

    /**
     * A null position is forwarded as null, and each delegate decides how to handle it.
     */
    override fun trickplayStart(scrubberPoint: Point, toPositionMS: ContentTime?) =
        delegates.forEach { it.trickplayStart(scrubberPoint, toPositionMS) }

    override fun trickplayStop(scrubberPoint: Point, toPositionMS: ContentTime?) =
        delegates.forEach { it.trickplayStop(scrubberPoint, toPositionMS) }
}
