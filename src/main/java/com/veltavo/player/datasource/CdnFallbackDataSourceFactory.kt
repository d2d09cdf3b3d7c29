/*
 * Wraps each data source from the upstream factory in a CdnFallbackDataSource. All created sources
 * share one state reader and one event publisher, but each has its own once-only event flag.
 */
package com.veltavo.player.datasource

import androidx.media3.datasource.DataSource
import com.veltavo.player.events.EventPublisher

internal class CdnFallbackDataSourceFactory(
    private val upstreamFactory: DataSource.Factory,
    private val attemptTracker: CdnFallbackStateReader,
    private val eventPublisher: EventPublisher,
) : DataSource.Factory {

    override fun createDataSource(): DataSource =
        CdnFallbackDataSource(
            originalDataSource = upstreamFactory.createDataSource(),
            cdnFallbackStateReader = attemptTracker,
            eventPublisher = eventPublisher,
        )
}
