/*
 * Picks the HTTP data source for a player: the network config names a type, and the first creator
 * registered for it builds the holder. The result is null if no creators exist, none match, or the
 * creator returns null.
 */
package com.veltavo.player.datasource

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.featureconfig.FeatureConfigProvider

internal class ExoPlayerDataSourceProvider(
    private val factories: Set<@JvmSuppressWildcards HttpDataSourceFactoryCreator>?
) {

    fun provideDataSourceFactoryHolder(playerId: PlayerId): HttpDataSourceFactoryHolder? {
        val httpDataSourceType = FeatureConfigProvider.networkConfig.httpDataSourceType
        return factories
            ?.find { it.httpDataSourceType == httpDataSourceType }
            ?.create(playerId)
    }
}
