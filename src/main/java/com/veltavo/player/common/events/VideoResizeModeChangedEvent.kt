package com.veltavo.player.common.events

import com.veltavo.player.common.core.VideoResizeMode

/**
 * The player's video resize mode changed.
 */
data class VideoResizeModeChangedEvent(
    val mode: VideoResizeMode
) : PlaybackEvent()
