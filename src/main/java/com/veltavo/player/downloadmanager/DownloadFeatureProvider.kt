package com.veltavo.player.downloadmanager

/**
 * Defines all of the feature providers offered by the DownloadManager module.
 */
interface DownloadFeatureProvider {
    /**
     * Provider for all functionality related to the offline cache.
     */
    fun offlineCacheProvider(): OfflineCacheProvider
}
