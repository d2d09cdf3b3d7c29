/*
 * Loads a placeholder drawable through Coil, choosing one of three drawables by the aspect ratio
 * of the requested size, and hands the decoded bitmap to the callbacks. The manager only forwards
 * requestLoad and release to one CoilLocalResourceTarget, which remembers the last requested size
 * so that repeat requests for the same size start no new load. A new size clears the previous load
 * first, so onRelease for the old bitmap comes before onAvailable for the new one.
 */
package com.ralranex.player.overlay.beam.thumbnail.utils

import android.content.Context
import android.graphics.Bitmap
import com.veltavo.player.ui.common.util.CoilImageConfig
import com.veltavo.player.ui.common.util.ScalePolicy
import com.veltavo.player.ui.common.util.createCoilImageRequest
import com.veltavo.player.utils.ThreadUtils
import com.ralranex.player.overlay.beam.thumbnail.R
import com.ralranex.player.overlay.beam.thumbnail.utils.ThumbnailLocalResourceManager.ResourceType
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.request.Disposable
import coil3.request.ImageRequest

/**
 * Responsible for managing all thumbnail layer resources needing loaded from local resources (e.g.
 * trickplay lane placeholder images).
 */
internal class ThumbnailLocalResourceManagerMobile(
    context: Context,
    imageLoader: ImageLoader = SingletonImageLoader.get(context),
    resourceLoadCallbacks: ThumbnailLocalResourceManager.ResourceLoadCallbacks
) : ThumbnailLocalResourceManager {

    private val placeholderCoilTarget = CoilLocalResourceTarget(context, imageLoader, resourceLoadCallbacks)

    override fun requestLoad(width: Int, height: Int) {
        placeholderCoilTarget.load(width, height)
    }

    override fun release() {
        placeholderCoilTarget.clear()
    }

    class CoilLocalResourceTarget(
        private val context: Context,
        private val imageLoader: ImageLoader,
        private val resourceLoadCallbacks: ThumbnailLocalResourceManager.ResourceLoadCallbacks
    ) {
        /**
         * Size of the active or finished request; both are null when nothing is loaded, and
         * clear() relies on that to decide whether there is anything to do.
         */
        private var currentWidth: Int? = null
        private var currentHeight: Int? = null
        private var currentDisposable: Disposable? = null
        private var loadedBitmap: Bitmap? = null

        private fun getPlaceholderResourceForSize(width: Int, height: Int): Int {
            // A zero size would divide by zero below, so it falls back to the wide drawable.
            if (width == 0 || height == 0) return R.drawable.psdk_beam_pto_thumbnail_placeholder_wide

            val aspectRatio = width.toFloat() / height

            // Example: 1920x1080 gives about 1.78, which is at least SQUARE_CUTOFF and below
            // WIDE_CUTOFF, so the wide drawable is chosen; any ratio under SQUARE_CUTOFF,
            // including every portrait size, gets the square one.
            return if (aspectRatio < SQUARE_CUTOFF) {
                R.drawable.psdk_beam_pto_thumbnail_placeholder_square
            } else if (aspectRatio < WIDE_CUTOFF) {
                R.drawable.psdk_beam_pto_thumbnail_placeholder_wide
            } else {
                R.drawable.psdk_beam_pto_thumbnail_placeholder_cinema_wide
            }
        }

        // invoked by [load]
        private fun onResourceReady(bitmap: Bitmap) {
            ThreadUtils.requireMainThreadIf(false)
            loadedBitmap = bitmap
            resourceLoadCallbacks.onAvailable(ResourceType.PLACEHOLDER_IMAGE, bitmap)
        }

        // invoked by [clear] and when the request's load is cleared
        private fun onLoadCleared() {
            ThreadUtils.requireMainThreadIf(false)
            // The null check makes this run once per bitmap: whether it is reached from clear() or
            // from the request's clear callback, a loaded bitmap is released at most once.
            loadedBitmap?.let {
                resourceLoadCallbacks.onRelease(ResourceType.PLACEHOLDER_IMAGE, it)
                loadedBitmap = null
            }
        }

        /**
         * Request a Coil load without suspending
         */
        fun load(width: Int, height: Int) {
            // Early return in the case we have an existing resource of the right size.
            if (width == currentWidth && height == currentHeight) {
                return
            }

            // Non-positive sizes are ignored without clearing, so any earlier placeholder stays in
            // place.
            if (width <= 0 || height <= 0) return
            // Releases the previous bitmap and disposes of its request before the new size is
            // recorded; if the sizes were set first, clear() would wipe them.
            clear()

            this.currentWidth = width
            this.currentHeight = height

            val request: ImageRequest = context.createCoilImageRequest(
                coilConfig = CoilImageConfig(
                    data = getPlaceholderResourceForSize(width, height),
                    width = width,
                    height = height,
                    scalePolicy = ScalePolicy.Fill
                ),
                onSuccess = {
                    onResourceReady(it)
                },
                onClear = {
                    onLoadCleared()
                }
            )

            // execute the image request
            currentDisposable = imageLoader.enqueue(request)
        }

        /**
         * Dispose of the current load if there is one
         */
        fun clear() {
            // Sizes are set and reset together, so this means no load has been requested since the
            // last clear.
            if (currentWidth == null && currentHeight == null) {
                return
            }

            currentWidth = null
            currentHeight = null

            currentDisposable?.dispose()
            currentDisposable = null

            onLoadCleared()
        }

        companion object {
            private const val WIDE_CUTOFF = 2.33333333333
            private const val SQUARE_CUTOFF = 1.66666666667
        }
    }
}
