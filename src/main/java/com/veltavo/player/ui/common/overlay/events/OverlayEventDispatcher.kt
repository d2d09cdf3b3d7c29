/*
 * Contract for publishing a player overlay event and reporting whether publishing succeeded.
 */
package com.veltavo.player.ui.common.overlay.events

import com.veltavo.player.common.events.PlayerOverlayEvent

interface OverlayEventDispatcher {
    fun publishOverlayEvent(event: PlayerOverlayEvent): PublishOverlayEventResult
}
