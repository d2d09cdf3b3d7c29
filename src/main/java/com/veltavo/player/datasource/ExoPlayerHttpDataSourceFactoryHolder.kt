package com.veltavo.player.datasource

import androidx.media3.datasource.HttpDataSource as f_2

/**
 * Pairs an ExoPlayer HTTP data source factory with the type it was created for.
 */
internal class ExoPlayerHttpDataSourceFactoryHolder(
    val exoHttpDataSourceFactory: f_2.Factory,
    override val httpDataSourceType: HTTPDataSourceType
) : HttpDataSourceFactoryHolder
