/*
 * Crops a bitmap to Coil's requested pixel size by scaling it until it covers both target sides
 * and then cutting out the centered region. A side without a pixel value falls back to the
 * bitmap's own size.
 */
package com.veltavo.player.ui.common.util

import android.graphics.Bitmap
import coil3.size.Dimension
import coil3.size.Size
import coil3.transform.Transformation
import kotlin.math.max

internal class CoilCenterCropTransformation : Transformation() {

    override val cacheKey = CoilCenterCropTransformation::class.simpleName.toString()

    override suspend fun transform(
        bitmap: Bitmap,
        size: Size
    ): Bitmap {
        val width = (size.width as? Dimension.Pixels)?.px ?: bitmap.width
        val height = (size.height as? Dimension.Pixels)?.px ?: bitmap.height
        if (bitmap.width == width && bitmap.height == height) {
            return bitmap
        }

        // For example, 200×100 to 100×100 gives max(0.5, 1) = 1, so the scaled copy stays 200×100,
        // paddingX is 50, and columns 50..149 remain.
        val multiplier = max(
            width.toFloat() / bitmap.width,
            height.toFloat() / bitmap.height
        )
        val scaledWidth = (multiplier * bitmap.width).toInt()
        val scaledHeight = (multiplier * bitmap.height).toInt()
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true)

        val paddingX = (scaledWidth - width) / 2
        val paddingY = (scaledHeight - height) / 2

        return Bitmap.createBitmap(scaledBitmap, paddingX, paddingY, width, height)
    }
}
