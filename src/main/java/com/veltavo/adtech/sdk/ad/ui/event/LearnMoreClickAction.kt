package com.veltavo.adtech.sdk.ad.ui.event

import com.veltavo.player.ui.common.events.OverlayInteractionAction

/** The viewer chose an ad's learn-more (click-through) link. */
class LearnMoreClickAction : OverlayInteractionAction {
    override fun toString(): String = "LearnMoreClickAction"
}
