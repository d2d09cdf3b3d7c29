/*
 * Builds a Coil request from a CoilImageConfig and sends its outcome to plain callbacks. A width
 * or height that is null, zero or negative becomes an undefined dimension, so Coil sizes that side
 * itself. Scale and cache policies are converted to Coil's own types. An anonymous Target turns a
 * successful Image into a Bitmap.
 */
package com.veltavo.player.ui.common.util

import android.content.Context
import android.graphics.Bitmap
import coil3.Image
import coil3.request.ImageRequest
import coil3.request.allowHardware
import coil3.request.bitmapConfig
import coil3.size.Dimension
import coil3.size.Size
import coil3.target.Target
import coil3.toBitmap

/**
 * An image request for [coilConfig] whose result reaches [onSuccess] as a bitmap; a failed load
 * calls [onError] and a cancelled one (its disposable disposed) [onClear].
 */
fun Context.createCoilImageRequest(
    coilConfig: CoilImageConfig,
    onSuccess: (Bitmap) -> Unit,
    onError: () -> Unit = {},
    onClear: () -> Unit = {},
): ImageRequest = ImageRequest.Builder(this)
    .data(coilConfig.data)
    .size(Size(coilConfig.width?.takeIf { it > 0 }?.let { Dimension(it) } ?: Dimension.Undefined, coilConfig.height?.takeIf { it > 0 }?.let { Dimension(it) } ?: Dimension.Undefined))
    .scale(coilConfig.scalePolicy.toCoilScale())
    .memoryCachePolicy(coilConfig.memoryCachePolicy.toCoilPolicy())
    .diskCachePolicy(coilConfig.diskCachePolicy.toCoilPolicy())
    .allowHardware(coilConfig.allowHardware)
    .bitmapConfig(coilConfig.bitmapConfig)
    .target(object : Target {
        override fun onSuccess(result: Image) = onSuccess(result.toBitmap())
        // Any error image Coil supplies is dropped; onError takes no argument.
        override fun onError(result: Image?) = onError()
    })
    .listener(onCancel = { onClear() })
    .build()
