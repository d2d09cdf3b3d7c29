package com.veltavo.player.datasource

import com.veltavo.player.common.core.PlayerId

// This interface allows to configure which http data source factory should be used for a given ExoPlayer instance.
interface HttpDataSourceFactoryCreator {
    /**
     * ExoPlayerDataSourceProvider compares this with the configured type to pick this creator.
     */
    val httpDataSourceType: HTTPDataSourceType

    /**
     * May return null. The provider then passes the null on to its caller.
     */
    fun create(playerId: PlayerId): HttpDataSourceFactoryHolder?
}
