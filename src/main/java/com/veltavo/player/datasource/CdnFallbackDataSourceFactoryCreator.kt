/*
 * Decides when create is called whether a base factory gets CDN fallback. The wrapper is returned
 * only if the current cdnInfo reports an alternate; otherwise the base factory is handed back
 * unchanged.
 */
package com.veltavo.player.datasource

import androidx.media3.datasource.DataSource
import com.veltavo.player.common.models.hasAlternate
import com.veltavo.player.events.EventPublisher

internal class CdnFallbackDataSourceFactoryCreator(
    private val stateReader: CdnFallbackStateReader,
    private val eventPublisher: EventPublisher,
) {

    fun create(baseFactory: DataSource.Factory): DataSource.Factory {
        // Checked once, when create is called; a factory already returned is not rewrapped if
        // cdnInfo changes later.
        val alternateCdnUsed = stateReader.cdnInfo?.hasAlternate() == true

        return if (alternateCdnUsed) {
            CdnFallbackDataSourceFactory(
                upstreamFactory = baseFactory,
                attemptTracker = stateReader,
                eventPublisher = eventPublisher,
            )
        } else {
            baseFactory
        }
    }
}
