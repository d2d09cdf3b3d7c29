package com.veltavo.player.ui.common.events

import com.veltavo.player.common.events.PlayerUIEvent

/**
 * Event signaling a screen orientation change.
 *
 * @property mode The new orientation mode
 */
data class ScreenOrientationChangeEvent(
    val mode: Int
) : PlayerUIEvent()
