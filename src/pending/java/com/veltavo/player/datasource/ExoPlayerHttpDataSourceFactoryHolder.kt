package com.veltavo.player.datasource

import x3.f_2

/**
 * Pairs an ExoPlayer HTTP data source factory with the type it was created for.
 */
internal class ExoPlayerHttpDataSourceFactoryHolder(
    val exoHttpDataSourceFactory: f_2.a_2,
    override val httpDataSourceType: HTTPDataSourceType
) : HttpDataSourceFactoryHolder
