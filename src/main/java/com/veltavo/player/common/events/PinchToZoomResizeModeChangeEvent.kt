package com.veltavo.player.common.events

import com.veltavo.player.common.core.PinchToZoomVideoResizeMode

/**
 * Event to notify when the pinch to zoom resize mode changes
 *
 * @property mode the current and updated resize mode defined in [PinchToZoomVideoResizeMode].
 */
data class PinchToZoomResizeModeChangeEvent(
    val mode: PinchToZoomVideoResizeMode
) : PlaybackEvent()
