/*
 * Chooses how a stream's media source is built. Downloaded DASH content plays from the local cache
 * using the stored offline DRM keyset. Every other representation type is handed to a
 * MediaSourceFactory configured with the DRM manager, live offset, CMCD, load-error policy and
 * data source providers. The offline path returns the media source paired with an HTTP data source
 * type, while the network path returns whatever the factory builds, which may be null.
 */
package com.veltavo.player.videoplayer

import android.content.Context
import android.net.Uri
import androidx.media3.exoplayer.dash.DashMediaSource
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.datasource.CdnFallbackDataSourceFactoryCreator
import com.veltavo.player.datasource.ExoPlayerDataSourceProvider
import com.veltavo.player.datasource.HTTPDataSourceType
import com.veltavo.player.drm.PlayerDrmSessionManager
import com.veltavo.player.drm.buildOfflineDashMediaSource
import com.veltavo.player.exoplayer.ExoPlayerDashManifestParser
import com.veltavo.player.exoplayer.ExoPlayerMediaSourceLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.CmcdConfiguration
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.cache.Cache as a_2
import androidx.media3.datasource.cache.CacheDataSource

internal class MediaSourceProvider(
    private val drmSessionManager: PlayerDrmSessionManager,
    private val cache: a_2?,
    private val liveStreamTargetOffsetMs: Long?,
    private val cmcdConfigurationFactory: CmcdConfiguration.Factory,
    private val exoPlayerMediaSourceLoadErrorHandlingPolicy: ExoPlayerMediaSourceLoadErrorHandlingPolicy,
    private val exoPlayerDataSourceProvider: ExoPlayerDataSourceProvider,
    private val cdnFallbackDataSourceFactoryCreator: CdnFallbackDataSourceFactoryCreator,
) {
    /**
     * Create DASH media source for offline playback.
     * @param uri Source of stream
     * @param keysetId Used for offline DRM key retrieval and validation
     * @param dashManifestParser A custom manifest parser for the ExoPlayer
     */
    private fun createDashDownloadMediaSource(
        uri: Uri,
        keysetId: ByteArray?,
        dashManifestParser: ExoPlayerDashManifestParser,
    ): MediaSourceInfo {
        // Offline playback needs the download cache. Without one, a DASH_DOWNLOAD stream fails
        // with IllegalArgumentException rather than falling back to network playback.
        val cache = cache ?: throw IllegalArgumentException("DownloadManager and his Cache must not be null")

        // The keyset id is needed to build the DRM session manager provider below, so a download
        // without one is rejected here with IllegalArgumentException.
        requireNotNull(keysetId) { "KeysetId must not be null" }

        // Reads from the cache, with an upstream factory behind it
        val offlineDataSourceFactory = CacheDataSource.Factory()
            .setUpstreamDataSourceFactory(FileDataSource.Factory())
            .setCache(cache)
        // Subtitles are not parsed during extraction for offline sources.
        val dashMediaSourceFactory = DashMediaSource
            .Factory(offlineDataSourceFactory)
            .setManifestParser(dashManifestParser)
            .experimentalParseSubtitlesDuringExtraction(
                false,
            )
        // A DRM session manager provider is requested for this keyset on every call and passed to
        // the offline source builder.
        val dashMediaSource = dashMediaSourceFactory.buildOfflineDashMediaSource(
            uri,
            drmSessionManager.newDrmSessionManagerProvider(keysetId),
        )

        return MediaSourceInfo(dashMediaSource, HTTPDataSourceType.HTTP_URL_CONNECTION)
    }

    /**
     * Returns the media source.
     * @param streamInfo Stream source info.
     * @param dashManifestParser A custom manifest parser for the ExoPlayer
     */
    fun getMediaSource(
        context: Context,
        streamInfo: StreamInfo,
        dashManifestParser: ExoPlayerDashManifestParser,
        playerId: PlayerId,
    ): MediaSourceInfo? {
        val uri = Uri.parse(streamInfo.url)

        // DASH_DOWNLOAD is checked first and bypasses the network factory entirely. Its URI is
        // read through the cache-backed data source.
        if (streamInfo.mediaRepresentationType == MediaRepresentationType.DASH_DOWNLOAD) {
            return createDashDownloadMediaSource(
                uri,
                streamInfo.drm?.keysetId,
                dashManifestParser,
            )
        }

        // A new factory is built on each call from the stream's URI and representation type plus
        // the provider's shared settings. The player id is supplied only when the source is built.
        val mediaSourceFactory = MediaSourceFactory(
            context = context,
            uri = uri,
            streamType = streamInfo.mediaRepresentationType,
            defaultUserAgent = "",
            drmSessionManager = drmSessionManager,
            dashManifestParser = dashManifestParser,
            liveStreamTargetOffsetMs = liveStreamTargetOffsetMs,
            cmcdConfigurationFactory = cmcdConfigurationFactory,
            exoPlayerMediaSourceLoadErrorHandlingPolicy = exoPlayerMediaSourceLoadErrorHandlingPolicy,
            exoPlayerDataSourceProvider = exoPlayerDataSourceProvider,
            cdnFallbackDataSourceFactoryCreator = cdnFallbackDataSourceFactoryCreator,
        )
        // The factory may return null, so callers of getMediaSource must handle a missing source.
        return mediaSourceFactory.buildDefaultMediaSource(playerId)
    }
}
