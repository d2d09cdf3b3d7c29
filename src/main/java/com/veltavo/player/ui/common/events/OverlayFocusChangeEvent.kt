package com.veltavo.player.ui.common.events

import com.veltavo.player.common.events.PlayerUIEvent

/**
 *  Broadcast event that is dispatched to indicate that the focus moved from one overlay to another.
 *  This technically does not mean that the View associated to that overlay will have the focus
 *  since it might be in another ViewTree.
 */
data class OverlayFocusChangeEvent(
    val oldFocusedOverlayId: String?,
    val newFocusedOverlayId: String?
) : PlayerUIEvent()
