package com.veltavo.mediamelon.model

/**
 * Data class definition for video size.
 *
 * @property width Width
 * @property height Height
 */
data class VideoSize(val width: Int, val height: Int)
