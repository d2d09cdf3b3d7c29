/*
 * Picks the manager by device kind: television contexts get the TV manager, which receives the
 * timestamp-visibility flag, and every other context gets the Coil-backed mobile manager.
 */
package com.ralranex.player.overlay.beam.thumbnail.utils

import android.content.Context
import com.veltavo.player.utils.isTelevision
import com.ralranex.player.overlay.beam.thumbnail.utils.ThumbnailLocalResourceManager.ResourceLoadCallbacks

internal object ThumbnailLocalResourceManagerFactory {
    fun create(
        context: Context,
        resourceLoadCallbacks: ResourceLoadCallbacks,
        playheadTimestampVisibility: Boolean
    ): ThumbnailLocalResourceManager {
        return if (context.isTelevision()) {
            ThumbnailLocalResourceManagerTV(context, resourceLoadCallbacks, playheadTimestampVisibility)
        } else {
            // The visibility flag is not passed here because the mobile manager never produces a
            // GRADIENT_OVERLAY bitmap.
            ThumbnailLocalResourceManagerMobile(context, resourceLoadCallbacks = resourceLoadCallbacks)
        }
    }
}
