/*
 * Blurs a decoded image for Coil by shrinking it by the sampling factor, running a stack blur on
 * the small copy and scaling the result back to the original size, so the blur costs far fewer
 * pixel operations. The stack blur runs a horizontal pass that writes per-channel row averages
 * into separate red, green and blue arrays. A vertical pass then reads those arrays and writes the
 * final colors back into the pixel buffer, keeping each pixel's own alpha. Both passes share one
 * circular stack of 2 × radius + 1 entries and one division table, so the horizontal pass must run
 * first.
 */
package com.veltavo.player.ui.common.util

import android.graphics.Bitmap
import coil3.size.Size
import coil3.transform.Transformation
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * The sampling value divides both bitmap dimensions, so it must be positive; the defaults blur
 * with radius 7 on a quarter-size copy.
 */
internal class CoilBlurTransformation(
    private val radius: Int = DEFAULT_RADIUS,
    private val sampling: Int = DEFAULT_SAMPLING
) : Transformation() {

    /**
     * Both parameters are part of the key, so blurs with different settings are cached as
     * different results.
     */
    override val cacheKey = "${CoilBlurTransformation::class.simpleName}-r$radius-s$sampling"

    override suspend fun transform(
        bitmap: Bitmap,
        size: Size
    ): Bitmap {
        // For example, 1000×600 with sampling 4 gives 250×150, and max(1, …) keeps a side of at
        // least 1 pixel when an image is narrower than the sampling factor.
        val smallWidth = max(1, bitmap.width / sampling)
        val smallHeight = max(1, bitmap.height / sampling)
        val scaled = Bitmap.createScaledBitmap(bitmap, smallWidth, smallHeight, true)
        val blurred = stackBlur(scaled, radius)
        // createScaledBitmap can hand back the source object when no scaling is needed, and
        // recycling it then would destroy the caller's input.
        if (scaled !== bitmap) {
            scaled.recycle()
        }
        val upscaled = Bitmap.createScaledBitmap(
            blurred,
            bitmap.width,
            bitmap.height,
            true
        )
        if (upscaled !== blurred) {
            blurred.recycle()
        }
        return upscaled
    }

    companion object {
        private const val DEFAULT_RADIUS = 7
        private const val DEFAULT_SAMPLING = 4
    }

}

/**
 * Radius is clamped to this, so the stack never holds more than 509 entries.
 */
private const val MAX_RADIUS: Int = 254
private const val RED_MASK = 0x00FF0000
private const val GREEN_MASK = 0x0000FF00
private const val BLUE_MASK = 0x000000FF
private const val ALPHA_MASK = 0xFF000000.toInt()
private const val RED_SHIFT = 16
private const val GREEN_SHIFT = 8
private const val CHANNEL_COUNT = 3
private const val COLOR_DEPTH = 256

/**
 * Blurs the image using the stack blur algorithm.
 */
fun stackBlur(bitmap: Bitmap, radius: Int): Bitmap {
    // Radius is clamped into 1..254, so 0 becomes 1 and 300 becomes 254.
    var safeRadius = radius
    if (safeRadius < 1) {
        safeRadius = 1
    } else if (safeRadius > MAX_RADIUS) {
        safeRadius = MAX_RADIUS
    }

    val bitmapWidth: Int = bitmap.width
    val bitmapHeight: Int = bitmap.height
    val size: Int = bitmapWidth * bitmapHeight

    val pixels = IntArray(size)
    bitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight)

    // Window width in pixels; radius 7 gives 15.
    val div: Int = 2 * safeRadius + 1
    val r = IntArray(size)
    val g = IntArray(size)
    val b = IntArray(size)
    val dv: IntArray = buildDivisionTable(div)
    val stack: Array<IntArray> = Array(div) { IntArray(CHANNEL_COUNT) }

    blurHorizontal(
        pixels = pixels,
        redChannel = r,
        greenChannel = g,
        blueChannel = b,
        stack = stack,
        divisionTable = dv,
        bitmapWidth = bitmapWidth,
        bitmapHeight = bitmapHeight,
        radius = safeRadius,
        div = div
    )
    // Reads the channel arrays the horizontal pass filled and overwrites the pixel buffer, so the
    // two calls cannot swap order.
    blurVertical(
        pixels = pixels,
        redChannel = r,
        greenChannel = g,
        blueChannel = b,
        stack = stack,
        divisionTable = dv,
        bitmapWidth = bitmapWidth,
        bitmapHeight = bitmapHeight,
        radius = safeRadius,
        div = div
    )

    // The output is always ARGB_8888, whatever the input config was.
    val resultBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
    resultBitmap.setPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight)
    return resultBitmap
}

/**
 * For each row, keeps a triangle-weighted sum over 2r+1 pixels: the in-sums hold the pixels right
 * of the center and the out-sums hold the center and the pixels left of it. Each step drops the
 * oldest stack slot, refills it with the next pixel and moves the center slot from in to out.
 */
private fun blurHorizontal(
    pixels: IntArray,
    redChannel: IntArray,
    greenChannel: IntArray,
    blueChannel: IntArray,
    stack: Array<IntArray>,
    divisionTable: IntArray,
    bitmapWidth: Int,
    bitmapHeight: Int,
    radius: Int,
    div: Int
) {
    val divider: Int = bitmapWidth - 1
    val radiusPlusOne = radius + 1

    var yi = 0
    repeat(bitmapHeight) {
        var rInSum = 0
        var gInSum = 0
        var bInSum = 0
        var rOutSum = 0
        var gOutSum = 0
        var bOutSum = 0
        var rSum = 0
        var gSum = 0
        var bSum = 0

        var i = -radius
        while (i <= radius) {
            // The column index is clamped to 0..width-1, so edges repeat; with radius 7 and width
            // 3, i = -7 reads column 0 and i = 5 reads column 2.
            val pixel = pixels[yi + (divider.coerceAtMost(i.coerceAtLeast(0)))]

            val stackIndex = i + radius
            val sir: IntArray = stack[stackIndex]
            extractChannels(pixel, sir)

            // The center weighs r+1 and the ends weigh 1; radius 2 gives weights 1,2,3,2,1, which
            // sum to (r+1)² = 9.
            val rbs = radiusPlusOne - abs(i)
            rSum += sir[0] * rbs
            gSum += sir[1] * rbs
            bSum += sir[2] * rbs

            if (i > 0) {
                rInSum += sir[0]
                gInSum += sir[1]
                bInSum += sir[2]
            } else {
                rOutSum += sir[0]
                gOutSum += sir[1]
                bOutSum += sir[2]
            }
            i++
        }

        var stackPointer = radius
        var channelIndex = yi
        var x = 0
        while (x < bitmapWidth) {

            redChannel[channelIndex] = divisionTable[rSum]
            greenChannel[channelIndex] = divisionTable[gSum]
            blueChannel[channelIndex] = divisionTable[bSum]

            // Subtracting the out-sums lowers the weight of every pixel at or left of the center
            // by one as the window moves right.
            rSum -= rOutSum
            gSum -= gOutSum
            bSum -= bOutSum

            // Adding div keeps the index non-negative before the modulo; this is the leftmost
            // slot, which is reused for the incoming pixel.
            var stackStart = stackPointer - radius + div
            var sir: IntArray = stack[stackStart % div]

            rOutSum -= sir[0]
            gOutSum -= sir[1]
            bOutSum -= sir[2]

            // The incoming pixel is clamped to the last column, so the right edge repeats.
            val nextPixelIndex = (x + radius + 1).coerceAtMost(divider)
            val pixelIndex = yi + nextPixelIndex

            extractChannels(pixels[pixelIndex], sir)

            rInSum += sir[0]
            gInSum += sir[1]
            bInSum += sir[2]

            rSum += rInSum
            gSum += gInSum
            bSum += bInSum

            stackPointer++
            stackPointer %= div
            sir = stack[stackPointer % div]

            rOutSum += sir[0]
            gOutSum += sir[1]
            bOutSum += sir[2]

            rInSum -= sir[0]
            gInSum -= sir[1]
            bInSum -= sir[2]
            channelIndex++
            x++
        }
        yi += bitmapWidth
    }
}

/**
 * Runs the same running-sum scheme down each column, taking inputs from the channel arrays instead
 * of the pixels.
 */
@Suppress("CyclomaticComplexMethod")
private fun blurVertical(
    pixels: IntArray,
    redChannel: IntArray,
    greenChannel: IntArray,
    blueChannel: IntArray,
    stack: Array<IntArray>,
    divisionTable: IntArray,
    bitmapWidth: Int,
    bitmapHeight: Int,
    radius: Int,
    div: Int
) {
    val divider = bitmapHeight - 1
    val radiusPlusOne = radius + 1

    var x = 0
    repeat(bitmapWidth) {
        var gOutSum = 0
        var bInSum = 0
        var gInSum = 0
        var rInSum = 0
        var bSum = 0
        var gSum = 0
        var rSum = 0
        var rOutSum = 0
        var bOutSum = 0

        // Starts radius rows above the top, and max(0, yp) clamps those rows to row 0.
        var yp = -radius * bitmapWidth
        var i = -radius
        while (i <= radius) {
            val yi = max(0, yp) + x

            val stackIndex = i + radius
            val sir: IntArray = stack[stackIndex]
            sir[0] = redChannel[yi]
            sir[1] = greenChannel[yi]
            sir[2] = blueChannel[yi]

            val rbs = radiusPlusOne - abs(i)

            rSum += redChannel[yi] * rbs
            gSum += greenChannel[yi] * rbs
            bSum += blueChannel[yi] * rbs

            if (i > 0) {
                rInSum += sir[0]
                gInSum += sir[1]
                bInSum += sir[2]
            } else {
                rOutSum += sir[0]
                gOutSum += sir[1]
                bOutSum += sir[2]
            }
            // Once i reaches the last row, yp stops growing, so rows past the bottom repeat it;
            // with height 3 and radius 7, i = 5 reads row 2.
            if (i < divider) {
                yp += bitmapWidth
            }
            i++
        }
        var yi = x
        var stackPointer = radius

        repeat(bitmapHeight) {

            // Alpha comes from the original pixel, and the new RGB comes from the averaged sums.
            pixels[yi] = (
                pixels[yi] and ALPHA_MASK
                ) or (
                    (divisionTable[rSum] shl RED_SHIFT) or
                        (divisionTable[gSum] shl GREEN_SHIFT) or
                        divisionTable[bSum]
                    )

            rSum -= rOutSum
            gSum -= gOutSum
            bSum -= bOutSum

            val stackStart = stackPointer - radius + div
            var sir: IntArray = stack[stackStart % div]

            rOutSum -= sir[0]
            gOutSum -= sir[1]
            bOutSum -= sir[2]

            // The incoming row it + r + 1 is clamped to the last row.
            val pixelIndex = x + min(it + radiusPlusOne, divider) * bitmapWidth

            sir[0] = redChannel[pixelIndex]
            sir[1] = greenChannel[pixelIndex]
            sir[2] = blueChannel[pixelIndex]

            rInSum += sir[0]
            gInSum += sir[1]
            bInSum += sir[2]

            rSum += rInSum
            gSum += gInSum
            bSum += bInSum

            stackPointer++
            stackPointer %= div
            sir = stack[stackPointer]

            rOutSum += sir[0]
            gOutSum += sir[1]
            bOutSum += sir[2]

            rInSum -= sir[0]
            gInSum -= sir[1]
            bInSum -= sir[2]

            yi += bitmapWidth
        }
        x++
    }
}

// Lookup table mapping a weighted channel sum to its average value.
private fun buildDivisionTable(div: Int): IntArray {
    // Because div is 2r+1, divSum is r+1, and (r+1)² is the total weight. For radius 7, the table
    // has 256 × 64 entries, and the largest sum 255 × 64 maps to 255.
    val divSum = (div + 1) shr 1
    val dv = IntArray(COLOR_DEPTH * divSum * divSum)
    for (i in dv.indices) {
        dv[i] = i / (divSum * divSum)
    }
    return dv
}

// Splits a packed ARGB pixel into its red, green and blue components.
private fun extractChannels(pixel: Int, channels: IntArray) {
    channels[0] = (pixel and RED_MASK) shr RED_SHIFT
    channels[1] = (pixel and GREEN_MASK) shr GREEN_SHIFT
    channels[2] = pixel and BLUE_MASK
}
