package com.veltavo.player.common.core

/**
 * A mode for how video resizes to fit available space.
 *
 * @see .RESIZE_TO_FIT
 * @see .RESIZE_TO_FILL
 * @see .PINCH_TO_ZOOM
 */
enum class VideoResizeMode {
    /**
     * The default video resize mode. The constraint ratio is calculated based on the current target
     * dimension. If either `videoWidth / targetWidth` or `videoHeight / targetHeight`
     * is the minimum, corresponding dimension's target is fixed, another is scaled up with
     * keeping ratio unchanged.
     */
    RESIZE_TO_FIT,

    /**
     * The target is always exactly filled, and the viewport is cropped.
     */
    RESIZE_TO_FILL,

    /**
     * Gestures are enabled to pinch/pan/drag to arbitrarily zoom and pan within the bounds of the
     * target.
     */
    PINCH_TO_ZOOM
}
