package com.veltavo.player.ui.common.util

/**
 * A sealed class representing different types of image transformations.
 *
 * These transformations can be applied to images to modify their appearance.
 * The `ImageTransformation` class and its subclasses allow for specification
 * of transformations like blurring, center cropping, and rounding corners with optional parameters.
 */
sealed class ImageTransformation {
    object CenterCrop : ImageTransformation()

    /**
     * Data class equality means Blur() equals Blur(7, 4), since both fall back to the defaults.
     */
    data class Blur(
        val radius: Int = DEFAULT_BLUR_RADIUS,
        val sampling: Int = DEFAULT_BLUR_SAMPLING,
    ) : ImageTransformation() {
        companion object {
            const val DEFAULT_BLUR_RADIUS = 7
            const val DEFAULT_BLUR_SAMPLING = 4
        }
    }

    /**
     * Corners are independent; a corner left at the zero default stays square.
     */
    data class RoundedCorners(
        val topLeft: Float = 0f,
        val topRight: Float = 0f,
        val bottomLeft: Float = 0f,
        val bottomRight: Float = 0f,
    ) : ImageTransformation()
}
