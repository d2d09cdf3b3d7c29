/*
 * Builds thumbnail bitmaps in memory for television: a single-colour placeholder and, when the
 * timestamp flag is set, a translucent edge-gradient overlay, both at the requested size. Each new
 * bitmap replaces the previous one of its type, which is reported through onRelease and then
 * recycled, so a listener must stop using a bitmap once onRelease is called for it. Whether
 * anything is rebuilt is decided by the placeholder's size alone.
 */
package com.ralranex.player.overlay.beam.thumbnail.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import androidx.core.graphics.withRotation
import com.ralranex.player.overlay.beam.thumbnail.R
import com.ralranex.player.overlay.beam.thumbnail.utils.ThumbnailLocalResourceManager.ResourceLoadCallbacks
import com.ralranex.player.overlay.beam.thumbnail.utils.ThumbnailLocalResourceManager.ResourceType

/**
 * Responsible for managing all thumbnail layer resources needing loaded from local resources (e.g.
 * trickplay lane placeholder images and gradients).
 */
internal class ThumbnailLocalResourceManagerTV(
    context: Context,
    private val resourceLoadCallbacks: ResourceLoadCallbacks,
    private val playheadTimestampVisibility: Boolean
) : ThumbnailLocalResourceManager {

    private var placeholderBitmap: Bitmap? = null
    private var gradientBitmap: Bitmap? = null
    private var placeholderColor: Int = context.resources.getColor(R.color.psdk_beam_pto_thumbnail_background_color, context.theme)
    private var sideGradientColors: IntArray = context.resources.getIntArray(R.array.psdk_beam_pto_thumbnail_side_gradient_colors)
    private var bottomGradientColors: IntArray = context.resources.getIntArray(R.array.psdk_beam_pto_thumbnail_bottom_gradient_colors)

    override fun release() {
        clearPlaceholder()
        clearGradient()
    }

    override fun requestLoad(width: Int, height: Int) {
        if (width <= 0 || height <= 0) return

        // Early return in the case we have an existing [Bitmap] of the right size.
        if (placeholderBitmap?.width == width && placeholderBitmap?.height == height) {
            return
        }
        loadPlaceholder(width, height)
        // only load gradient, if [playheadTimestampVisibility] is enabled
        if (playheadTimestampVisibility)
            loadGradient(width, height)
    }

    private fun loadPlaceholder(width: Int, height: Int) {
        // RGB_565 stores no alpha, so any alpha in placeholderColor is dropped.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        bitmap.eraseColor(placeholderColor)

        // The new bitmap is built before the old one is released and recycled, so listeners get
        // onRelease for the old bitmap and then onAvailable for the new one.
        clearPlaceholder()
        placeholderBitmap = bitmap

        resourceLoadCallbacks.onAvailable(ResourceType.PLACEHOLDER_IMAGE, bitmap)
    }

    private fun clearPlaceholder() {
        placeholderBitmap?.let {
            resourceLoadCallbacks.onRelease(ResourceType.PLACEHOLDER_IMAGE, it)
            it.recycle()
        }
        placeholderBitmap = null
    }

    private fun loadGradient(width: Int, height: Int) {
        val widthF = width.toFloat()
        val halfWidthF = width * HALF_FACTOR
        val heightF = height.toFloat()
        val halfHeightF = height * HALF_FACTOR

        // The side gradient runs from x 0 to half the width, and CLAMP holds its last colour
        // beyond that; for 320x180 it spans columns 0 to 160.
        val sideGradient = LinearGradient(0f, 0f, halfWidthF, 0f, sideGradientColors, null, Shader.TileMode.CLAMP)
        val bottomGradient = LinearGradient(0f, 0f, 0f, halfHeightF, bottomGradientColors, null, Shader.TileMode.CLAMP)
        val paint = Paint().apply {
            isDither = true // reduces banding in the gradients
        }

        // ARGB_8888 keeps the alpha channel that the translucent gradients need.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).apply {
            paint.apply { alpha = SIDE_GRADIENT_ALPHA; shader = sideGradient }
            drawRect(0f, 0f, widthF, heightF, paint)
            // Redrawing rotated 180 degrees about the centre mirrors the side gradient onto the
            // right edge, so in the example columns 320 down to 160 fade the same way.
            withRotation(DEGREES_TO_FLIP_CANVAS, halfWidthF, halfHeightF) {
                drawRect(0f, 0f, widthF, heightF, paint)
            }
            paint.apply { alpha = BOTTOM_GRADIENT_ALPHA; shader = bottomGradient }
            // The bottom gradient is drawn only rotated, so its first colour lands on the bottom
            // edge and it fades up to the middle, from row 180 to row 90 in the example.
            withRotation(DEGREES_TO_FLIP_CANVAS, halfWidthF, halfHeightF) {
                drawRect(0f, 0f, widthF, heightF, paint)
            }
        }

        clearGradient()
        gradientBitmap = bitmap

        resourceLoadCallbacks.onAvailable(ResourceType.GRADIENT_OVERLAY, bitmap)
    }

    private fun clearGradient() {
        gradientBitmap?.let {
            resourceLoadCallbacks.onRelease(ResourceType.GRADIENT_OVERLAY, it)
            it.recycle()
        }
        gradientBitmap = null
    }

    companion object {
        const val SIDE_GRADIENT_ALPHA = 0x99 // 60% Alpha
        const val BOTTOM_GRADIENT_ALPHA = 0xFF // 100% Alpha
        const val HALF_FACTOR = 0.5f
        const val DEGREES_TO_FLIP_CANVAS = 180f
    }
}
