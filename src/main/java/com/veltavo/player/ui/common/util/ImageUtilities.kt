package com.veltavo.player.ui.common.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import coil3.network.HttpException
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import coil3.request.allowHardware
import coil3.request.bitmapConfig
import coil3.request.target
import coil3.size.Dimension
import coil3.size.Scale
import coil3.size.Size
import coil3.size.SizeResolver
import coil3.toBitmap
import coil3.transform.RoundedCornersTransformation
import coil3.transform.Transformation
import com.veltavo.player.utils.ThreadUtils
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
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
): ImageRequest {
    // A null or non-positive width or height falls back to Dimension.Undefined.
    val coilWidth: Dimension = config.width?.takeIf { it > 0 }?.let { validatedWidth ->
        Dimension(validatedWidth)
    } ?: Dimension.Undefined

    val coilHeight: Dimension = config.height?.takeIf { it > 0 }?.let { validatedHeight ->
        Dimension(validatedHeight)
    } ?: Dimension.Undefined

    val builder = ImageRequest.Builder(context)
    builder.data(config.data)
    builder.size(SizeResolver(Size(coilWidth, coilHeight)))
    builder.allowHardware(config.allowHardware)
    // A null bitmapConfig leaves Coil's default in place.
    config.bitmapConfig?.let { builder.bitmapConfig(it) }
    builder.scale(config.scalePolicy.toCoilScale())
    builder.memoryCachePolicy(config.memoryCachePolicy.toCoilPolicy())
    builder.diskCachePolicy(config.diskCachePolicy.toCoilPolicy())
    builder.target(
        onError = { onError.invoke() },
        onSuccess = { result -> onSuccess.invoke(result.toBitmap()) }
    )
    // This listener forwards only cancellation; success and error reach the callers through the
    // target above, so each fires once.
    builder.listener(onCancel = { onCancel.invoke() })
    return builder.build()
}

fun ScalePolicy.toCoilScale(): Scale = when (this) {
    ScalePolicy.Fit -> Scale.FIT
    ScalePolicy.Fill -> Scale.FILL
}

fun ImageCachePolicy.toCoilPolicy(): CachePolicy = when (this) {
    ImageCachePolicy.Enabled -> CachePolicy.ENABLED
    ImageCachePolicy.Disabled -> CachePolicy.DISABLED
}

fun ImageTransformation.toCoilTransformation(): Transformation = when (this) {
    is ImageTransformation.RoundedCorners -> RoundedCornersTransformation(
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
    scheduler: Scheduler = Schedulers.io()
): Single<Bitmap> = Single.create<Bitmap> { emitter ->
    ImageManager.load<Bitmap>(
        context = context,
        config = CoilImageConfig(data = this, allowHardware = false),
        onResourceReady = { bitmap -> emitter.onSuccess(bitmap) },
        onError = { throwable ->
            ThreadUtils.runOnMainThread {
                // Only an error the emitter did not take is passed to RxJavaPlugins.onError, so it
                // is not silently lost.
                if (!emitter.tryOnError(throwable)) {
                    RxJavaPlugins.onError(throwable)
                }
            }
        }
    )
}.retryWhen { errors ->
    val attempts = Flowable.range(1, retryConfig.maxRetries + 1)

    // Each failure is paired with the next attempt number, counting from 1.
    errors.zipWith(attempts) { error: Throwable, attempt: Int ->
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
    }.flatMap { delay: Long ->
        Flowable.timer(delay, TimeUnit.SECONDS, scheduler)
    }
}

/**
 * Any other throwable type yields null.
 */
fun Throwable.httpResponseCode(): Int? = (this as? HttpException)?.response?.code

/**
 * Loads [imageUrl] into this view. If the url is empty, the url is fetched from [provider] instead.
 * The view is hidden when no image can be loaded.
 */
fun ImageView.load(
    imageUrl: String,
    provider: ImageUrlProvider?,
    width: Int,
    height: Int,
    compositeDisposable: CompositeDisposable
) {
    // An empty url falls back to the provider; every failure path hides the view.
    if (imageUrl.isNotEmpty()) {
        with(ImageManager) { loadImage(
            CoilImageConfig(
                data = imageUrl,
                allowHardware = false,
                memoryCachePolicy = ImageCachePolicy.Enabled,
                diskCachePolicy = ImageCachePolicy.Enabled
            ),
            onError = { visibility = View.GONE }
        ) }
    } else if (provider != null) {
        // The subscription is added to compositeDisposable, tying it to the caller's
        // disposables.
        val disposable = provider.getImageUrl(width, height).subscribe(
            { url ->
                with(ImageManager) { loadImage(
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
                ) }
            },
            { e ->
                PLogger.e("ImageUtilities", "Failed to fetch image url. Exception: $e")
                visibility = View.GONE
            }
        )
        disposable.addTo(compositeDisposable)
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
