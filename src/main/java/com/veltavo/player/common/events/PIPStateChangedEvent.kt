package com.veltavo.player.common.events

/**
 * Player Event to track whether Picture in Picture view is enabled
 *
 * @property isEnabled a [Boolean] whether PIP is enabled (true) or not (false).
 */
data class PIPStateChangedEvent(
    val isEnabled: Boolean
) : PlaybackEvent()
