package com.veltavo.player.ui.common.events

import com.veltavo.player.common.events.PlayerUIEvent

/**
 * Event signaling a full screen change.
 *
 * @property isFullscreen true if full screen was turned ON, false if OFF
 */
data class FullscreenChangeEvent(
    val isFullscreen: Boolean
) : PlayerUIEvent()
