/*
 * Selects whether pinching resizes the video to fit or to fill.
 */
package com.veltavo.player.common.core

enum class PinchToZoomVideoResizeMode {
    PINCH_TO_FIT,
    PINCH_TO_FILL
}
