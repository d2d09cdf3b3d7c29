/*
 * Represents a watermark image as either absent or a loaded bitmap.
 */
package com.ralranex.player.overlay.beam.watermark.model

import android.graphics.Bitmap

internal sealed class WatermarkImageState {
    data object Clear : WatermarkImageState()
    data class Loaded(val bitmap: Bitmap) : WatermarkImageState()
}
