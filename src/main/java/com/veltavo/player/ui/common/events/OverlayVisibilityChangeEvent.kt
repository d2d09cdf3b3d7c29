package com.veltavo.player.ui.common.events

import com.veltavo.player.common.events.PlayerUIEvent

/**
 * Broadcast event that will inform all interested parties that an overlay has changed visibility.
 *
 * @param overlayId The id of the overlay changing visibility
 * @param visible True for visible / False for not-visible
 */
data class OverlayVisibilityChangeEvent(
    val overlayId: String,
    val visible: Boolean
) : PlayerUIEvent()
