package com.veltavo.player.datasource

import android.content.Context
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.di.Di
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.utils.ExoPlayerUserAgentProvider
import et.b_2
import x3.a0_2
import x3.n_2

internal class HttpURLConnectionDataSourceFactoryCreator(
    private val context: Context
) :
    HttpDataSourceFactoryCreator {

    override val httpDataSourceType = HTTPDataSourceType.HTTP_URL_CONNECTION

    override fun create(playerId: PlayerId): HttpDataSourceFactoryHolder {
        val networkConfig = FeatureConfigProvider.getNetworkConfig()
        // Each timeout falls back to 8000 ms only when the config leaves it null; a configured 0
        // is passed through unchanged.
        val readTimeoutMs = networkConfig.readTimeoutMs ?: 8000
        val connectionTimeoutMs = networkConfig.connectionTimeoutMs ?: 8000

        // Resolved from the player's own DI scope
        val parameters = b_2.a()
        // Looked up in the scope for this playerId, so each player gets its own bound instance;
        // the cast throws if that binding has another type.
        val dataSourceFactory = Di.koin()
            .c(Di.toPlayerScopeId(playerId))
            .b(null, { parameters }, a0_2::class) as a0_2

        val factoryBuilder = n_2.a_2()
        factoryBuilder.c = ExoPlayerUserAgentProvider.getUserAgent(context)
        factoryBuilder.d = connectionTimeoutMs
        factoryBuilder.e = readTimeoutMs
        factoryBuilder.b = dataSourceFactory

        // The holder gets the builder itself, not a built factory.
        return ExoPlayerHttpDataSourceFactoryHolder(
            factoryBuilder,
            httpDataSourceType
        )
    }
}
