/*
 * Pools Coil load targets so thumbnail loads run with bounded concurrency, and holds at most one
 * request waiting for a free target. requestThumbnailLoad takes a target from the free queue and
 * records it as loading. When Coil reports success or failure, onRemoteLoadComplete puts a target
 * back in the queue and retries the waiting request. After a success, the target holding the
 * newest bitmap stays out of the queue. clear drops the waiting request and returns every target
 * to the queue, clearing each one.
 */
package com.ralranex.player.overlay.beam.thumbnail.utils

import android.content.Context
import android.graphics.Bitmap

import com.veltavo.player.ui.common.util.CoilImageConfig
import com.veltavo.player.ui.common.util.ScalePolicy
import com.veltavo.player.ui.common.util.createCoilImageRequest
import com.veltavo.player.utils.ThreadUtils

import coil3.ImageLoader
import coil3.SingletonImageLoader

import coil3.request.Disposable

class ThumbnailRequestManager internal constructor(
    context: Context,
    thumbnailLoadCallbacks: ThumbnailLoadCallbacks,
    imageLoader: ImageLoader = SingletonImageLoader.get(context),
    maxConcurrentRequests: Int = DEFAULT_MAX_CONCURRENT_REQUESTS
) {

    private val availableCoilTargets: ArrayDeque<CoilRemoteResourceTarget>
    private val loadingCoilTargets = HashMap<ThumbnailLoadRequest, CoilRemoteResourceTarget>()
    private var loadedCoilTarget: CoilRemoteResourceTarget? = null
    private var pendingLoadRequest: ThumbnailLoadRequest? = null

    init {
        // One target more than maxConcurrentRequests, because after a success loadedCoilTarget
        // keeps one out of the pool. With the default 4 there are five targets: four can load
        // while one holds the last bitmap.
        val listSize = maxConcurrentRequests + 1
        val coilTargetList = ArrayList<CoilRemoteResourceTarget>(listSize)
        for (i in 0 until listSize) {
            coilTargetList.add(
                CoilRemoteResourceTarget(
                    context, imageLoader, thumbnailLoadCallbacks
                ) { success, loadRequest, target ->
                    onRemoteLoadComplete(
                        success, loadRequest, target
                    )
                }
            )
        }
        availableCoilTargets = ArrayDeque(coilTargetList)
    }

    private fun onRemoteLoadComplete(
        success: Boolean,
        loadRequest: ThumbnailLoadRequest,
        target: CoilRemoteResourceTarget
    ) {
        // Completion is handed to ThreadUtils.runOnMainThread before the maps and queue are
        // touched.
        ThreadUtils.runOnMainThread {
            // remove from loading since target is no longer being used for it
            loadingCoilTargets.remove(loadRequest)
            if (success) {
                // release previously used target instance if there was one
                loadedCoilTarget?.let(availableCoilTargets::addLast)
                loadedCoilTarget = target
            } else {
                availableCoilTargets.addLast(target)
            }

            // run a previously pending load request
            pendingLoadRequest?.run(::requestThumbnailLoad)
        }
    }

    fun clear() {
        ThreadUtils.requireMainThreadIf(false)
        // cancel pending
        pendingLoadRequest = null
        // Target clear nulls its request before disposing, so a late Coil callback for it does not
        // reach onRemoteLoadComplete.
        loadingCoilTargets.values.forEach { target ->
            target.clear()
            availableCoilTargets.addLast(target)
        }
        loadingCoilTargets.clear()
        loadedCoilTarget?.let { target ->
            target.clear()
            availableCoilTargets.addLast(target)
            loadedCoilTarget = null
        }
    }

    fun release() {
        ThreadUtils.requireMainThreadIf(false)
        clear()
    }

    fun requestThumbnailLoad(loadRequest: ThumbnailLoadRequest) {
        ThreadUtils.requireMainThreadIf(false)
        // Requests are equal when uri, width and height match, so a repeat of an in-flight load is
        // not started twice. It also discards any waiting request.
        if (loadingCoilTargets.containsKey(loadRequest)) {
            // job already in progress
            pendingLoadRequest = null
            return
        }
        val coilTarget = if (availableCoilTargets.isNotEmpty()) {
            pendingLoadRequest = null
            availableCoilTargets.removeFirst()
        } else {
            // Only the latest request waits, and each new one overwrites the last. For example,
            // with four loading and one held, no target is free, so the request is parked here.
            pendingLoadRequest = loadRequest
            return
        }
        loadingCoilTargets[loadRequest] = coilTarget
        coilTarget.load(loadRequest)
    }

    data class ThumbnailLoadRequest(
        val imageUri: String,
        val imageWidth: Int,
        val imageHeight: Int
    )

    interface ThumbnailLoadCallbacks {
        fun onComplete(bitmap: Bitmap)

        fun onFailed(loadRequest: ThumbnailLoadRequest)

        fun onRelease(bitmap: Bitmap)
    }

    /**
     * Wraps one Coil request at a time and reports its outcome both to ThumbnailLoadCallbacks and
     * to the manager through loadCompleteCallback.
     */
    class CoilRemoteResourceTarget(
        private val context: Context,
        private val imageLoader: ImageLoader,
        private val thumbnailLoadCallbacks: ThumbnailLoadCallbacks,
        private val loadCompleteCallback: (
            success: Boolean,
            loadRequest: ThumbnailLoadRequest,
            target: CoilRemoteResourceTarget
        ) -> Unit
    ) {

        private var loadRequest: ThumbnailLoadRequest? = null
        private var loadedBitmap: Bitmap? = null
        private var disposable: Disposable? = null

        fun clear() {
            // Nulled before dispose so that the guards in onResourceReady and onLoadFailed turn a
            // late result into a no-op.
            loadRequest = null
            disposable?.dispose()
            disposable = null
            onLoadCleared()
        }

        fun load(loadRequest: ThumbnailLoadRequest) {
            // Disposes any request still in flight on this target before it is reused.
            disposable?.dispose()
            this.loadRequest = loadRequest
            val imageRequest = context.createCoilImageRequest(
                coilConfig = CoilImageConfig(
                    data = loadRequest.imageUri,
                    width = loadRequest.imageWidth,
                    height = loadRequest.imageHeight,
                    scalePolicy = ScalePolicy.Fill
                ),
                onSuccess = this::onResourceReady,
                onError = this::onLoadFailed,
                onClear = this::onLoadCleared
            )
            disposable = imageLoader.enqueue(imageRequest)
        }

        private fun onResourceReady(bitmap: Bitmap) {
            ThreadUtils.requireMainThreadIf(false)
            // A null loadRequest means the load was cleared, so the result is ignored.
            loadRequest?.let { request ->
                loadedBitmap = bitmap
                thumbnailLoadCallbacks.onComplete(bitmap)
                // Reset before notifying the manager, so this target reads as idle once it is
                // queued again.
                loadRequest = null
                loadCompleteCallback(true, request, this)
            }
        }

        private fun onLoadFailed() {
            ThreadUtils.requireMainThreadIf(false)
            loadRequest?.let { request ->
                thumbnailLoadCallbacks.onFailed(request)
                loadRequest = null
                loadCompleteCallback(false, request, this)
            }
        }

        private fun onLoadCleared() {
            ThreadUtils.requireMainThreadIf(false)
            // Only a bitmap from a successful load is handed to onRelease, and at most once.
            loadedBitmap?.let { bitmap ->
                thumbnailLoadCallbacks.onRelease(bitmap)
                loadedBitmap = null
            }
        }
    }

    companion object {
        const val DEFAULT_MAX_CONCURRENT_REQUESTS = 4
    }
}
