/*
 * Overlay events for a linear ad player; each carries a playhead position.
 */
package com.veltavo.adtech.core.coordinator.events

import com.veltavo.adtech.common.Playback

sealed class LinearAdPlayerOverlayEvent : PlayerAdapterEvent(), PlayheadEvent {
    data class Click(override val position: Playback.Position) : LinearAdPlayerOverlayEvent()
}
