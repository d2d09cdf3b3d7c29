package com.veltavo.player.common.events

/**
 * Event for headless mode changes.
 *
 * @property isEnabled marks whether headless mode is supposed to be activated.
 * @property permittedOverlayIds a list of IDs which will remain active in headless mode.
 */
public data class HeadlessModeChangeEvent(
    val isEnabled: Boolean,
    val permittedOverlayIds: List<String> = emptyList()
) : PlaybackEvent()
