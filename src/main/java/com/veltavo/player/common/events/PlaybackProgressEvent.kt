package com.veltavo.player.common.events

import com.veltavo.player.common.models.PlayheadData

/**
 * A [PlaybackEvent] dispatched to indicate the current playback progress
 * of content being played.
 *
 * @param playheadData The [PlayheadData] representing the current playback location.
 */
data class PlaybackProgressEvent(val playheadData: PlayheadData) : PlaybackEvent()
