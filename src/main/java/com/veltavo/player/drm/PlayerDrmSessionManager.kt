package com.veltavo.player.drm

import androidx.media3.exoplayer.drm.DrmSessionManagerProvider

/**
 * Creates a [DrmSessionManagerProvider].
 */
interface PlayerDrmSessionManager {
    /**
     * bArray may be omitted, in which case null is passed. Null when the stream has no DRM info.
     */
    fun newDrmSessionManagerProvider(bArray: ByteArray? = null): DrmSessionManagerProvider?
}
