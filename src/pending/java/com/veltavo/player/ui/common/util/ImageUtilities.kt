package com.veltavo.player.ui.common.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.veltavo.player.utils.ThreadUtils
import com.veltavo.player.utils.log.PLogger
import java.util.concurrent.TimeUnit
import kotlin.math.pow

private const val DEFAULT_BACK_OFF_DELAY_IN_SECONDS = 2.0

/**
 * Builds an image request for [config] that hands the loaded bitmap to [onSuccess].
 */
fun createCoilImageRequest(
    context: Context,
    config: CoilImageConfig,
    onSuccess: (Bitmap) -> Unit,
    onError: () -> Unit = {},
    onCancel: () -> Unit = {}
): v7.f_2 {
    // A null width or height falls back to w7.a_2.b_2.
    val coilWidth: w7.a_2 = config.width?.let { validatedWidth ->
        w7.a_2.a_3(validatedWidth)
    } ?: w7.a_2.b_2

    val coilHeight: w7.a_2 = config.height?.let { validatedHeight ->
        w7.a_2.a_3(validatedHeight)
    } ?: w7.a_2.b_2

    val builder = v7.f_2.a_2(context)
    builder.c = config.data
    builder.m = w7.d_2(w7.g_2(coilWidth, coilHeight))
    builder.b().a[v7.h.f] = config.allowHardware
    val bitmapConfig = config.bitmapConfig
    val extras = builder.b().a
    // A null bitmapConfig removes any earlier entry so no stale value stays in the extras.
    if (bitmapConfig != null) {
        extras[v7.h.b] = bitmapConfig
    } else {
        extras.remove(v7.h.b)
    }
    builder.n = config.scalePolicy.toCoilScale()
    builder.h = config.memoryCachePolicy.toCoilPolicy()
    builder.i = config.diskCachePolicy.toCoilPolicy()
    builder.d = object : x7.b_2 {
        override fun onError(error: j7.h?) {
            onError.invoke()
        }

        override fun onStart(placeholder: j7.h?) {}

        override fun onSuccess(result: j7.h) {
            onSuccess.invoke(j7.m_2.c(result))
        }
    }
    // This listener forwards only cancellation; success and error reach the callers through the
    // object above, so each fires once.
    builder.e = object : v7.f_2.d_2 {
        override fun onCancel(request: v7.f_2) {
            onCancel.invoke()
        }

        override fun onError(request: v7.f_2, result: v7.e_2) {}

        override fun onStart(request: v7.f_2) {}

        override fun onSuccess(request: v7.f_2, result: v7.p_2) {}
    }
    return builder.a()
}

fun ScalePolicy.toCoilScale(): w7.f_2 = when (this) {
    ScalePolicy.Fit -> w7.f_2.FIT
    ScalePolicy.Fill -> w7.f_2.FILL
}

fun ImageCachePolicy.toCoilPolicy(): v7.c_2 = when (this) {
    ImageCachePolicy.Enabled -> v7.c_2.ENABLED
    ImageCachePolicy.Disabled -> v7.c_2.DISABLED
}

fun ImageTransformation.toCoilTransformation(): y7.b_2 = when (this) {
    is ImageTransformation.RoundedCorners -> y7.a_2(
        topLeft,
        topRight,
        bottomLeft,
        bottomRight
    )
    is ImageTransformation.CenterCrop -> CoilCenterCropTransformation()
    is ImageTransformation.Blur -> CoilBlurTransformation(radius, sampling)
}

/**
 * Loads a bitmap from this image url and returns a Single that emits it. Failed loads whose HTTP code is one of
 * the configured retry codes are retried with a growing delay that runs on [scheduler].
 */
internal fun String.fetchImageWithUrlAndRetry(
    context: Context,
    retryConfig: RetryConfig,
    scheduler: tu.s_2 = sv.a_2.b
): tu.t_2<Bitmap> = hv.a_2<Bitmap> { emitter ->
    ImageManager.load<Bitmap>(
        context = context,
        config = CoilImageConfig(data = this, allowHardware = false),
        onSuccess = { bitmap -> emitter.a(bitmap) },
        onError = { throwable ->
            ThreadUtils.runOnMainThread {
                // Only an error the emitter did not take is passed to pv.a_2.b, so it is not
                // silently lost.
                if (!emitter.b(throwable)) {
                    pv.a_2.b(throwable)
                }
            }
        }
    )
}.i { errors ->
    val attempts = tu.f_2.i(1, retryConfig.maxRetries + 1)

    // Each failure is paired with the next attempt number, counting from 1.
    errors.o(attempts) { error: Throwable, attempt: Int ->
        val statusCode = error.httpResponseCode()
        // Only HTTP codes listed in retryCodes are retried; a null code from a non-HTTP error
        // never matches. The attempt check makes the extra paired attempt rethrow instead of
        // waiting.
        if (statusCode in retryConfig.retryCodes && attempt <= retryConfig.maxRetries) {
            // The delay (in seconds) doubles with every retry.
            DEFAULT_BACK_OFF_DELAY_IN_SECONDS.pow(attempt).toLong()
        } else {
            // Rethrowing ends the retries, so the Single fails with this error.
            throw error
        }
    }.e { delay: Long ->
        tu.f_2.n(delay, TimeUnit.SECONDS, scheduler)
    }
}

/**
 * Any other throwable type yields null.
 */
fun Throwable.httpResponseCode(): Int? = (this as? r7.g_2)?.a?.a

/**
 * Loads [imageUrl] into this view. If the url is empty, the url is fetched from [provider] instead.
 * The view is hidden when no image can be loaded.
 */
fun ImageView.load(
    imageUrl: String,
    provider: ImageUrlProvider?,
    width: Int,
    height: Int,
    compositeDisposable: vu.b_2
) {
    // An empty url falls back to the provider; every failure path hides the view.
    if (imageUrl.isNotEmpty()) {
        ImageManager.loadImage(
            this,
            CoilImageConfig(
                data = imageUrl,
                allowHardware = false,
                memoryCachePolicy = ImageCachePolicy.Enabled,
                diskCachePolicy = ImageCachePolicy.Enabled
            ),
            onError = { visibility = View.GONE }
        )
    } else if (provider != null) {
        // The subscription is handed with compositeDisposable to rv.a_2.a, tying it to the
        // caller's disposables.
        val disposable = provider.getImageUrl(width, height).j(
            { url ->
                ImageManager.loadImage(
                    this,
                    CoilImageConfig(
                        data = url!!,
                        allowHardware = false,
                        memoryCachePolicy = ImageCachePolicy.Enabled,
                        diskCachePolicy = ImageCachePolicy.Enabled
                    ),
                    onError = { errorResult ->
                        visibility = View.GONE
                        PLogger.e("ImageUtilities", "Failed to load image from url: $url Exception: $errorResult")
                    }
                )
            },
            { e ->
                PLogger.e("ImageUtilities", "Failed to fetch image url. Exception: $e")
                visibility = View.GONE
            }
        )
        rv.a_2.a(disposable, compositeDisposable)
    } else {
        PLogger.e("ImageUtilities", "Image url is empty and image url provider is null. No image can be loaded.")
        visibility = View.GONE
    }
}

/**
 * Scales bitmap resource to given width and retains the ratio and returns a scaled bitmap drawable
 */
internal fun Bitmap.getScaledDrawable(context: Context, targetWidth: Int): BitmapDrawable {
    // The height keeps the aspect ratio, truncated: a 400x300 bitmap at targetWidth 200 becomes
    // 200x150.
    val scaledBitmap = Bitmap.createScaledBitmap(
        this,
        targetWidth,
        (targetWidth * (height.toFloat() / width.toFloat())).toInt(),
        true
    )

    return BitmapDrawable(context.resources, scaledBitmap).apply {
        // Null tile modes draw the bitmap once, placed by gravity, instead of repeating it.
        tileModeX = null
        tileModeY = null
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
    }
}

/**
 * The single layer gets id 0 and the given gravity.
 */
internal fun Drawable.toDrawableWithGravity(gravity: Int): LayerDrawable = LayerDrawable(arrayOf(this)).apply {
    setId(0, 0)

    setLayerGravity(0, gravity)
}
