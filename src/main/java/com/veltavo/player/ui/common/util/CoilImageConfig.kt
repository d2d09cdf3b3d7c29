/*
 * Holds one image request's settings: source data, size as pixels or resource ids, cache and scale
 * policies, bitmap config and transformations, with both caches disabled and RGB_565 by default.
 */
package com.veltavo.player.ui.common.util

import android.graphics.Bitmap

data class CoilImageConfig(
    val data: Any,
    val width: Int? = null,
    val height: Int? = null,
    val widthResId: Int? = null,
    val heightResId: Int? = null,
    val allowHardware: Boolean = true,
    val memoryCachePolicy: ImageCachePolicy = ImageCachePolicy.Disabled,
    val diskCachePolicy: ImageCachePolicy = ImageCachePolicy.Disabled,
    val scalePolicy: ScalePolicy = ScalePolicy.Fit,
    val bitmapConfig: Bitmap.Config = Bitmap.Config.RGB_565,
    val transformations: List<ImageTransformation> = emptyList()
)
