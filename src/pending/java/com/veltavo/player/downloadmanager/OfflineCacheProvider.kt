package com.veltavo.player.downloadmanager

import y3.a_2

/**
 * Provides or creates any instance related to downloading and playing assets that are available offline.
 */
interface OfflineCacheProvider {
    /**
     * Provides the media cache.
     */
    val exoplayerCache: a_2
}
