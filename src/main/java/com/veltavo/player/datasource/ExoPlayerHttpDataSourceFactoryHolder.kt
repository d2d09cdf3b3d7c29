/*
 * Wraps a media3 HttpDataSource.Factory together with the data source type it was built for.
 */
package com.veltavo.player.datasource

import androidx.media3.datasource.HttpDataSource

internal class ExoPlayerHttpDataSourceFactoryHolder(
    val exoHttpDataSourceFactory: HttpDataSource.Factory,
    override val httpDataSourceType: HTTPDataSourceType
) : HttpDataSourceFactoryHolder
