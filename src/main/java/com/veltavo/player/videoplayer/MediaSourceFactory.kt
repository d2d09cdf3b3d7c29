/*
 * Builds a Media3 MediaSource for one URI, choosing DASH, HLS or progressive loading from the
 * stream type given at construction. buildDefaultMediaSource(playerId) resolves a data source
 * factory for the player and wraps it in the CDN fallback factory. It then passes that factory to
 * the builder for the stream type and pairs the result with the underlying HTTP data source type
 * in a MediaSourceInfo. Each builder attaches a newly created DRM session manager provider. The
 * DASH and HLS builders also attach the shared load error handling policy and, when the feature
 * flag is on, the CMCD configuration factory.
 */
package com.veltavo.player.videoplayer

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.dash.DefaultDashChunkSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.upstream.CmcdConfiguration
import androidx.media3.extractor.DefaultExtractorsFactory
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.datasource.CdnFallbackDataSourceFactoryCreator
import com.veltavo.player.datasource.ExoPlayerDataSourceProvider
import com.veltavo.player.datasource.ExoPlayerHttpDataSourceFactoryHolder
import com.veltavo.player.datasource.HTTPDataSourceType
import com.veltavo.player.datasource.HttpURLConnectionDataSourceFactoryCreator
import com.veltavo.player.drm.PlayerDrmSessionManager
import com.veltavo.player.drm.buildDashMediaSource
import com.veltavo.player.drm.setOptionalDrmSessionManager
import com.veltavo.player.exoplayer.ExoPlayerDashManifestParser
import com.veltavo.player.exoplayer.ExoPlayerMediaSourceLoadErrorHandlingPolicy
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.utils.log.PLogger

internal class MediaSourceFactory(
    private val context: Context,
    private val uri: Uri,
    private val streamType: MediaRepresentationType,
    private val defaultUserAgent: String,
    private val drmSessionManager: PlayerDrmSessionManager,
    private val dashManifestParser: ExoPlayerDashManifestParser,
    private val liveStreamTargetOffsetMs: Long?,
    private val cmcdConfigurationFactory: CmcdConfiguration.Factory,
    private val exoPlayerMediaSourceLoadErrorHandlingPolicy: ExoPlayerMediaSourceLoadErrorHandlingPolicy,
    private val exoPlayerDataSourceProvider: ExoPlayerDataSourceProvider,
    private val cdnFallbackDataSourceFactoryCreator: CdnFallbackDataSourceFactoryCreator
) {
    /**
     * The factory here is the CDN fallback wrapper, while dataSourceType describes the factory it
     * wraps.
     */
    internal data class DataSourceFactoryInfo internal constructor(
        val factory: DataSource.Factory,
        val dataSourceType: HTTPDataSourceType
    )

    fun buildDefaultMediaSource(playerId: PlayerId): MediaSourceInfo {
        PLogger.d("buildDefaultMediaSource type:$streamType uri:$uri")
        val dataSourceFactoryInfo = getDataSourceFactory(playerId)
        return when (streamType) {
            MediaRepresentationType.DASH -> createDashMediaSource(uri, dataSourceFactoryInfo.factory)
            MediaRepresentationType.HLS -> createHlsMediaSource(uri, dataSourceFactoryInfo.factory)
            // OTHER goes to the private overload, which builds a progressive source; every other
            // stream type throws IllegalStateException.
            MediaRepresentationType.OTHER -> buildDefaultMediaSource(uri, dataSourceFactoryInfo.factory)
            else -> throw IllegalStateException("Unsupported type: $streamType")
        }.let { MediaSourceInfo(it, dataSourceFactoryInfo.dataSourceType) }
    }

    private fun buildDefaultMediaSource(uri: Uri, factory: DataSource.Factory): MediaSource {
        val mediaItem = MediaItem.Builder().setUri(uri).build()

        return ProgressiveMediaSource.Factory(factory, DefaultExtractorsFactory())
            .setOptionalDrmSessionManager(drmSessionManager.newDrmSessionManagerProvider())
            .createMediaSource(mediaItem)
    }

    /**
     * Uses the provider's HTTP factory and type when the holder is an
     * ExoPlayerHttpDataSourceFactoryHolder. Otherwise it builds an HttpURLConnection-based factory
     * and reports HTTP_URL_CONNECTION. Both paths are then wrapped for CDN fallback.
     */
    private fun getDataSourceFactory(playerId: PlayerId): DataSourceFactoryInfo {
        val dataSourceFactoryHolder = exoPlayerDataSourceProvider.provideDataSourceFactoryHolder(playerId)

        val (originalDataSourceFactory, originalDataSourceType) =
            if (dataSourceFactoryHolder is ExoPlayerHttpDataSourceFactoryHolder) {
                val httpDataSourceType = dataSourceFactoryHolder.httpDataSourceType
                PLogger.d("Using ExoPlayerHttpDataSourceFactoryHolder with $httpDataSourceType")
                Pair(dataSourceFactoryHolder.exoHttpDataSourceFactory, httpDataSourceType)
            } else {
                PLogger.d("Using DefaultHttpDataSource.Factory with HTTP_URL_CONNECTION")
                Pair(
                    (HttpURLConnectionDataSourceFactoryCreator(context)
                        .create(playerId) as ExoPlayerHttpDataSourceFactoryHolder).exoHttpDataSourceFactory,
                    HTTPDataSourceType.HTTP_URL_CONNECTION
                )
            }

        val cdnFallbackDataSourceFactory =
            cdnFallbackDataSourceFactoryCreator.create(originalDataSourceFactory)

        // The recorded type stays that of the original factory even though the returned factory is
        // the fallback wrapper.
        return DataSourceFactoryInfo(cdnFallbackDataSourceFactory, originalDataSourceType)
    }

    private fun createHlsMediaSource(uri: Uri, dataSourceFactory: DataSource.Factory): HlsMediaSource {
        val mediaItem = MediaItem.fromUri(uri)

        HlsMediaSource.Factory(dataSourceFactory).apply {
            // Allows the source to be prepared from playlist information without first loading
            // media segments.
            setAllowChunklessPreparation(true)
            setOptionalDrmSessionManager(drmSessionManager.newDrmSessionManagerProvider())
            // The flag is read each time a source is built, so changing it affects only sources
            // built afterwards.
            if (FeatureConfigProvider.isExoPlayerCMCDEnabled) {
                setCmcdConfigurationFactory(cmcdConfigurationFactory)
            }
            setLoadErrorHandlingPolicy(exoPlayerMediaSourceLoadErrorHandlingPolicy)
            experimentalParseSubtitlesDuringExtraction(false)
        }.let {
            return it.createMediaSource(mediaItem)
        }
    }

    /**
     * The same data source factory loads both the manifest and the chunks, so both go through the
     * CDN fallback wrapper.
     */
    private fun createDashMediaSource(uri: Uri, dataSourceFactory: DataSource.Factory): DashMediaSource {
        val chunkSourceFactory = DefaultDashChunkSource.Factory(dataSourceFactory)

        DashMediaSource.Factory(
            chunkSourceFactory,
            dataSourceFactory
        ).apply {
            setManifestParser(dashManifestParser)
            if (FeatureConfigProvider.isExoPlayerCMCDEnabled) {
                setCmcdConfigurationFactory(cmcdConfigurationFactory)
            }
            setLoadErrorHandlingPolicy(exoPlayerMediaSourceLoadErrorHandlingPolicy)
            // This changes the chunk source factory after it was handed to
            // DashMediaSource.Factory. It still takes effect because the same object is used when
            // the source is created below.
            chunkSourceFactory.experimentalParseSubtitlesDuringExtraction(false)
        }.buildDashMediaSource(
            uri = uri,
            drmSessionManager = drmSessionManager.newDrmSessionManagerProvider(),
            liveStreamOffset = liveStreamTargetOffsetMs
        ).let {
            return it
        }
    }
}
