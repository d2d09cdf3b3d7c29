/*
 * Builds a Media3 HTTP data source factory holder for one player, backed by the
 * HttpURLConnection-based DefaultHttpDataSource. Timeouts come from the network feature config,
 * the user agent from a shared provider, and the bandwidth meter from the DI scope tied to the
 * given playerId.
 */
package com.veltavo.player.datasource

import android.content.Context
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.di.Di
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.utils.ExoPlayerUserAgentProvider
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import com.veltavo.player.common.di.playerScope

internal class HttpURLConnectionDataSourceFactoryCreator(
    private val context: Context
) :
    HttpDataSourceFactoryCreator {

    override val httpDataSourceType = HTTPDataSourceType.HTTP_URL_CONNECTION

    override fun create(playerId: PlayerId): HttpDataSourceFactoryHolder {
        val networkConfig = FeatureConfigProvider.networkConfig
        // A null config value falls back to 8000 ms, and any value that is set, such as 3000, is
        // used as is.
        val readTimeoutMs = networkConfig.readTimeoutMs ?: 8000
        val connectionTimeoutMs = networkConfig.connectionTimeoutMs ?: 8000

        // Resolved from the player's own DI scope
        // Looked up in the scope for this playerId, so each player gets its own bound instance;
        val dataSourceFactory = Di.koin()
            .playerScope(playerId)
            .get<DefaultBandwidthMeter>()

        val factoryBuilder = DefaultHttpDataSource.Factory()
        factoryBuilder.setUserAgent(ExoPlayerUserAgentProvider.getUserAgent(context))
        factoryBuilder.setConnectTimeoutMs(connectionTimeoutMs)
        factoryBuilder.setReadTimeoutMs(readTimeoutMs)
        // The meter listens to every transfer made through this factory, and these transfers are
        // the samples it uses to estimate bandwidth.
        factoryBuilder.setTransferListener(dataSourceFactory)

        return ExoPlayerHttpDataSourceFactoryHolder(
            factoryBuilder,
            httpDataSourceType
        )
    }
}
