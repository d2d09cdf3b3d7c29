package com.veltavo.player.common.events

/**
 * A [PlaybackEvent] dispatched when the video view's dimensions have changed.
 *
 * @param width The width of the video view.
 * @param height The height of the video view.
 */
data class PlayerVideoViewSizeChangedEvent(val width: Int, val height: Int) : PlaybackEvent()
