package com.veltavo.adtech.sdk.ad.ui.event

import com.veltavo.player.ui.common.events.OverlayInteractionAction

/**
 * The viewer chose "learn more" on an ad: the overlay sends it with its interaction event, and the
 * ad tracking treats it as a click on the ad.
 */
class LearnMoreClickAction : OverlayInteractionAction
