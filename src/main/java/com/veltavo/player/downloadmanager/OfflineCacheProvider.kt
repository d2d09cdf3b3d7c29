package com.veltavo.player.downloadmanager

import androidx.media3.datasource.cache.Cache

/**
 * Provides or creates any instance related to downloading and playing assets that are available offline.
 */
interface OfflineCacheProvider {
    /**
     * Provides the media cache.
     */
    val exoplayerCache: Cache
}
