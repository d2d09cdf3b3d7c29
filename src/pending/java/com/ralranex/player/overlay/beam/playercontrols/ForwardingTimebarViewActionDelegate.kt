package com.ralranex.player.overlay.beam.playercontrols

import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.ui.common.ui.Point
import com.veltavo.player.ui.common.ui.Rect

import provider.Provider

/**
 * Fans each timebar callback out to every delegate in array order; an empty array makes every call
 * a no-op. If a delegate throws, the remaining delegates are not called for that event.
 */
class ForwardingTimebarViewActionDelegate(private val delegates: Array<TimebarContract.ViewActionDelegate>) :
    TimebarContract.ViewActionDelegate {

    override fun scrubMove_nIL_vyM(scrubberPoint: Point, toPositionMS: Long) =
        delegates.forEach { it.scrubMove_nIL_vyM(scrubberPoint, toPositionMS) }

    override fun scrubStart_nIL_vyM(scrubberPoint: Point, toPositionMS: Long) =
        delegates.forEach { it.scrubStart_nIL_vyM(scrubberPoint, toPositionMS) }

    override fun scrubStop_nIL_vyM(scrubberPoint: Point, toPositionMS: Long) =
        delegates.forEach { it.scrubStop_nIL_vyM(scrubberPoint, toPositionMS) }

    /**
     * All delegates receive the same provider instance.
     */
    override fun setScrubberCoordinatesProvider(provider: Provider<Point>) =
        delegates.forEach { it.setScrubberCoordinatesProvider(provider) }

    override fun setTimebarRectProvider(provider: Provider<Rect?>) =
        delegates.forEach { it.setTimebarRectProvider(provider) }

    override fun skipAction(toPositionMs: Long) =
        delegates.forEach { it.skipAction(toPositionMs) }

    override fun timebarInitialized(scrubberPoint: Point?) =
        delegates.forEach { it.timebarInitialized(scrubberPoint) }

    override fun trickplayMove_nIL_vyM(scrubberPoint: Point, toPositionMS: Long) =
        delegates.forEach { it.trickplayMove_nIL_vyM(scrubberPoint, toPositionMS) }

    /**
     * A null ContentTime is forwarded unchanged, so each delegate must handle it.
     */
    override fun trickplayStart_VVAaF_E(scrubberPoint: Point, toPositionMS: ContentTime?) =
        delegates.forEach { it.trickplayStart_VVAaF_E(scrubberPoint, toPositionMS) }

    override fun trickplayStop_VVAaF_E(scrubberPoint: Point, toPositionMS: ContentTime?) =
        delegates.forEach { it.trickplayStop_VVAaF_E(scrubberPoint, toPositionMS) }
}
