@file:JvmName("DrmExtensionsKt")

package com.veltavo.player.drm

import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.extension.isNotNullOrEmpty
import com.veltavo.player.utils.TraceGenerator
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Octet-stream content type. */
internal const val APPLICATION_OCTET_STREAM = "application/octet-stream"

/** Pre-authorization header name. */
internal const val PREAUTH_HEADER = "PreAuthorization"

/**
 * Create [DashMediaSource] for the given [uri], with an optional DRM session manager and, in case of
 * live playback, the current offset in the live stream.
 *
 * @param uri Stream uri
 * @param drmSessionManager optional DRM session manager provider
 * @param liveStreamOffset current offset in live stream
 * @return [DashMediaSource] instance
 */
internal fun DashMediaSource.Factory.buildDashMediaSource(
    uri: Uri,
    drmSessionManager: DrmSessionManagerProvider?,
    liveStreamOffset: Long?
): DashMediaSource {
    // Only the uri and, when given, the live target offset are set. Every other field keeps the
    // builder's defaults.
    val mediaItemBuilder = MediaItem.Builder().setUri(uri).also { mediaItemBuilder ->
        // A null offset leaves the live configuration at the builder default.
        liveStreamOffset?.let { mediaItemBuilder.setLiveConfiguration(getLiveConfiguration(it)) }
    }

    // Mutates and returns this same factory, so a non-null DRM session manager stays set on it for
    // later builds.
    val factory = this.setOptionalDrmSessionManager(drmSessionManager)
    val mediaItem = mediaItemBuilder.build()

    val dashMediaSource: DashMediaSource = factory.createMediaSource(mediaItem)

    return dashMediaSource
}

/**
 * Create [DashMediaSource] for offline playback of the given [uri], with an optional DRM session manager.
 *
 * @param uri Stream uri
 * @param drmSessionManager optional DRM session manager provider
 * @return [DashMediaSource] instance
 */
internal fun DashMediaSource.Factory.buildOfflineDashMediaSource(
    uri: Uri,
    drmSessionManager: DrmSessionManagerProvider?
): DashMediaSource {

    // Offline items carry only the uri: no live offset, no clipping, no DRM configuration.
    val mediaItem = MediaItem.Builder().setUri(uri).build()

    // The DRM session manager, if any, is set on this receiver factory itself, so it persists
    // after this call.
    val dashMediaSource: DashMediaSource = this
        .setOptionalDrmSessionManager(drmSessionManager)
        .createMediaSource(mediaItem)

    return dashMediaSource
}

/**
 * Build a POST DRM license request to [StreamInfo.DrmInfo.licenseServerUrl] with [body] as
 * octet-stream content, a traceparent header and, when a token is present, the [PREAUTH_HEADER] header
 * carrying [StreamInfo.DrmInfo.token].
 *
 * @param body key request data
 * @return [Request] request instance
 */
internal fun StreamInfo.DrmInfo.getLicenseRequest(body: ByteArray): Request =
    Request.Builder().apply {
        // Sends the key request bytes as a POST body with the octet-stream content type. The
        // request is built only after headers and URL are set.
        method(
            "POST",
            body.toRequestBody(APPLICATION_OCTET_STREAM.toMediaType())
        )

        // A new traceparent is generated for every request built here.
        addHeader("traceparent", TraceGenerator.generateTraceparent())

        url(licenseServerUrl)

        // A null or empty token leaves the header out. orEmpty() only gives the nullable token a
        // String type for the call.
        if (token.isNotNullOrEmpty()) {
            addHeader(PREAUTH_HEADER, token.orEmpty())
        }
    }.build()

/**
 * Builds a live configuration with the given target offset.
 *
 * @param targetOffset current offset in live stream
 * @return live configuration instance
 */
private fun getLiveConfiguration(targetOffset: Long): MediaItem.LiveConfiguration =
    MediaItem.LiveConfiguration.Builder().apply {
        // Only the target offset is set. The other live settings keep the builder's defaults.
        setTargetOffsetMs(targetOffset)
    }.build()

/**
 * Set [customDrmSessionManager] instance to [ProgressiveMediaSource.Factory] if provided
 *
 * [ProgressiveMediaSource.Factory] will not be modified if [customDrmSessionManager] is null.
 *
 * @param customDrmSessionManager optional DRM session manager
 * @return the same factory instance
 */
internal fun ProgressiveMediaSource.Factory.setOptionalDrmSessionManager(
    customDrmSessionManager: DrmSessionManagerProvider?,
): ProgressiveMediaSource.Factory = apply {
    // A null manager leaves the existing value in place instead of clearing it.
    if (customDrmSessionManager != null)
        setDrmSessionManagerProvider(customDrmSessionManager)
}

/**
 * Set [customDrmSessionManager] instance on Dash factory.
 *
 * [DashMediaSource] factory will not be modified if [customDrmSessionManager] is null.
 *
 * @param customDrmSessionManager optional DRM session manager
 * @return the same factory instance
 */
internal fun DashMediaSource.Factory.setOptionalDrmSessionManager(
    customDrmSessionManager: DrmSessionManagerProvider?,
): DashMediaSource.Factory = apply {
    // A null manager leaves the existing value in place instead of clearing it.
    if (customDrmSessionManager != null)
        setDrmSessionManagerProvider(customDrmSessionManager)
}

/**
 * Set [customDrmSessionManager] instance on Hls factory.
 *
 * [HlsMediaSource] factory will not be modified if [customDrmSessionManager] is null.
 *
 * @param customDrmSessionManager optional DRM session manager
 * @return the same factory instance
 */
internal fun HlsMediaSource.Factory.setOptionalDrmSessionManager(
    customDrmSessionManager: DrmSessionManagerProvider?,
): HlsMediaSource.Factory = apply {
    // A null manager leaves the existing value in place instead of clearing it.
    if (customDrmSessionManager != null)
        setDrmSessionManagerProvider(customDrmSessionManager)
}
