/*
 * Contract for size-dependent local thumbnail bitmaps: requestLoad produces them, release drops
 * them, and the callbacks report each bitmap by type when it arrives and when it is released.
 */
package com.ralranex.player.overlay.beam.thumbnail.utils

import android.graphics.Bitmap

internal interface ThumbnailLocalResourceManager {
    fun requestLoad(width: Int, height: Int)
    fun release()

    interface ResourceLoadCallbacks {
        fun onAvailable(type: ResourceType, bitmap: Bitmap)
        fun onRelease(type: ResourceType, bitmap: Bitmap)
    }

    enum class ResourceType {
        PLACEHOLDER_IMAGE, GRADIENT_OVERLAY
    }
}
