/*
 * Loads images through a Coil ImageLoader, either straight into an ImageView or as a Bitmap or
 * Drawable handed to callbacks. Both paths build an ImageRequest from a CoilImageConfig, map its
 * scale, hardware and cache settings to Coil types, and enqueue the request so the work runs
 * asynchronously. The callback path also resolves a target size from pixel values or dimension
 * resources. It attaches a custom Target that converts the finished image to the requested type,
 * plus a listener that forwards the failure throwable. No state is kept between calls.
 */
package com.veltavo.player.ui.common.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DimenRes

import coil3.Image
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.asDrawable
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.allowHardware
import coil3.request.target
import coil3.request.transformations
import coil3.size.Dimension
import coil3.size.Size
import coil3.target.Target
import coil3.toBitmap

import kotlin.reflect.KClass

/**
 * A class that provides functionality for loading images using the Coil image loading library.
 */
public object ImageManager {

    /**
     * Loads an image as a resource of type [T] ([Bitmap] or [Drawable]) and passes it to [onResourceReady].
     */
    public inline fun <reified T : Any> load(
        context: Context,
        config: CoilImageConfig,
        imageLoader: ImageLoader = SingletonImageLoader.get(context),
        noinline onResourceReady: (resource: T) -> Unit = { },
        noinline onResourceLoadFailed: () -> Unit = { },
        noinline onError: (it: Throwable) -> Unit = { },
    ) {
        // The reified T lets this inline entry pass T::class to the non-inline loadImpl. Because
        // the inlined body runs at call sites, loadImpl must be @PublishedApi internal to stay
        // reachable from them.
        loadImpl(context, config, imageLoader, T::class, onResourceReady, onResourceLoadFailed, onError)
    }

    /**
     * Loads an image into an [android.widget.ImageView].
     *
     * @param config A [CoilImageConfig] instance containing the configuration for the image.
     * @param imageLoader An [ImageLoader] instance for loading the image.
     * @param transformationList An [List] of [ImageTransformation] instances for transforming the image.
     * @param onSuccess A callback to be executed when the image is loaded successfully.
     * @param onError A callback to be executed when an error occurs while loading the image.
     */
    public fun ImageView.loadImage(
        config: CoilImageConfig,
        imageLoader: ImageLoader = SingletonImageLoader.get(context),
        transformationList: List<ImageTransformation> = emptyList(),
        onSuccess: () -> Unit = { },
        onError: (it: Throwable) -> Unit = { },
    ) {
        val data: Any = config.data
        // Unlike loadImpl, this request sets no explicit size and always applies the mapped
        // transformation list, even when it is empty. The ImageView itself is the target.
        val requestBuilder = ImageRequest.Builder(context)
            .data(data)
            .target(this)
            .scale(config.scalePolicy.toCoilScale())
            .allowHardware(config.allowHardware)
            .memoryCachePolicy(config.memoryCachePolicy.toCoilPolicy())
            .transformations(transformationList.map { it.toCoilTransformation() })
            .diskCachePolicy(config.diskCachePolicy.toCoilPolicy())
            .listener(object : ImageRequest.Listener {
                override fun onCancel(request: ImageRequest) {
                }

                override fun onError(request: ImageRequest, result: ErrorResult) {
                    onError(result.throwable)
                }

                override fun onStart(request: ImageRequest) {
                }

                override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                    onSuccess()
                }
            })
        imageLoader.enqueue(requestBuilder.build())
    }

    @PublishedApi
    internal fun <T : Any> loadImpl(
        context: Context,
        config: CoilImageConfig,
        imageLoader: ImageLoader,
        resourceType: KClass<T>,
        onResourceReady: (resource: T) -> Unit,
        onResourceLoadFailed: () -> Unit,
        onError: (it: Throwable) -> Unit,
    ) {
        // Width and height are resolved independently, so a config can fix the width in pixels
        // while the height stays Dimension.Undefined.
        val width = resolveDimension(context, config.width, config.widthResId)
        val height = resolveDimension(context, config.height, config.heightResId)

        val requestBuilder = ImageRequest.Builder(context)
            .data(config.data)
            .size(
                Size(width, height)
            )
            .scale(config.scalePolicy.toCoilScale())
            .memoryCachePolicy(config.memoryCachePolicy.toCoilPolicy())
            .diskCachePolicy(config.diskCachePolicy.toCoilPolicy())
            .allowHardware(config.allowHardware)

        // Transformations are set only when the list is non-empty; otherwise the builder's default
        // is left untouched.
        if (config.transformations.isNotEmpty()) {
            requestBuilder.transformations(
                config.transformations.map(ImageTransformation::toCoilTransformation)
            )
        }

        val target = object : Target {

            override fun onStart(result: Image?) {
            }

            override fun onSuccess(result: Image) {
                deliverResult(
                    result,
                    context,
                    resourceType,
                    onResourceReady,
                    onResourceLoadFailed
                )
            }

            // The possibly null error image is ignored, and only a bare failure signal is sent.
            // The throwable reaches the caller separately through the listener's onError below.
            override fun onError(result: Image?) {
                onResourceLoadFailed()
            }
        }

        val listener = object : ImageRequest.Listener {
            override fun onError(request: ImageRequest, result: ErrorResult) {
                onError(result.throwable)
            }

            override fun onCancel(request: ImageRequest) {
            }

            override fun onStart(request: ImageRequest) {
            }

            override fun onSuccess(request: ImageRequest, result: SuccessResult) {
            }
        }

        // The target and listener must be attached before build. enqueue runs the request
        // asynchronously, so this function returns before any callback fires.
        requestBuilder.target(target)
        requestBuilder.listener(listener)
        val request = requestBuilder.build()
        imageLoader.enqueue(request)
    }

    @SuppressLint("ResourceType")
    private fun resolveDimension(
        context: Context,
        dimension: Int?,
        @DimenRes dimensionResId: Int?
    ): Dimension {
        // An explicit pixel value wins only when it is positive. Zero or a negative value falls
        // through to the resource id, so width = 0 with widthResId set uses the resource.
        if (dimension != null && dimension > 0) {
            return Dimension(dimension)
        }

        if (dimensionResId != null) {
            // If the id does not resolve, getDimensionPixelSize throws, and runCatching turns that
            // into Dimension.Undefined instead of failing the load. A non-positive pixel size from
            // the resource is also mapped to Undefined.
            return runCatching { context.resources.getDimensionPixelSize(dimensionResId) }
                .mapCatching { value ->
                    if (value > 0) {
                        Dimension(value)
                    } else {
                        Dimension.Undefined
                    }
                }
                .getOrDefault(Dimension.Undefined)
        }
        return Dimension.Undefined
    }

    @PublishedApi
    @Suppress("UNCHECKED_CAST")
    internal fun <T : Any> deliverResult(
        result: Image,
        context: Context,
        resourceType: KClass<T>,
        onResourceReady: (resource: T) -> Unit,
        onResourceLoadFailed: () -> Unit
    ) {
        // This matches the exact KClass, so only T = Bitmap or T = Drawable produces a resource. A
        // subclass such as BitmapDrawable, or a type like Any, falls to the else branch and
        // reports a load failure. Each unchecked cast is reached only when T is exactly the class
        // being cast to.
        when (resourceType) {
            Bitmap::class -> {
                val bitmap = result.toBitmap()
                onResourceReady(bitmap as T)
            }

            Drawable::class -> {
                val drawable = result.asDrawable(context.resources)
                onResourceReady(drawable as T)
            }

            else -> {
                onResourceLoadFailed()
            }
        }
    }
}
