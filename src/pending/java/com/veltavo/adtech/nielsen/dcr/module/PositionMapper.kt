/*
 * Maps one argument through one of two handlers chosen by the selector. A captured Serializable
 * value is passed in as well. Selector 0 converts a StreamTime using the captured StreamType and
 * NielsenSection receiver; any other selector forwards a Long to FeedBoxView.
 */
package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.modules.events.StreamTime
import com.ralranex.player.overlay.beam.multiview.feedbox.FeedBoxView
import java.io.Serializable
import kotlin.jvm.internal.d0_2

class PositionMapper<S, P>(
    private val capturedValue: Serializable,
    private val receiver: Any?,
    private val selector: Int,
) :
    (P) -> S {
    override fun invoke(p1: P): S {
        return when (selector) {
            0 -> convertToPlayhead(capturedValue as StreamType, receiver as NielsenSection, p1 as StreamTime) as S
            else -> FeedBoxView.onFocusDebounceTick(capturedValue as d0_2, receiver as FeedBoxView, p1 as Long) as S
        }
    }
}
