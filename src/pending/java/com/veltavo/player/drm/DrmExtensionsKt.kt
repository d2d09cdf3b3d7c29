@file:JvmName("DrmExtensionsKt")

package com.veltavo.player.drm

import android.net.Uri
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.extension.isNotNullOrEmpty
import com.veltavo.player.utils.TraceGenerator
import f4.m_2
import java.util.Collections
import k00.b0_2
import k00.f0_2
import k00.x
import l4.e0_2
import mj.a_2
import s3.q_2
import s3.s_2
import tk.q0_2
import tk.y_2

/** Octet-stream content type. */
internal const val APPLICATION_OCTET_STREAM = "application/octet-stream"

/** Pre-authorization header name. */
internal const val PREAUTH_HEADER = "PreAuthorization"

/**
 * Create [DashMediaSource] for the given [uri], with an optional DRM session manager and, in case of
 * live playback, the current offset in the live stream.
 *
 * @param uri Stream uri
 * @param drmSessionManager optional DRM session manager
 * @param liveStreamOffset current offset in live stream
 * @return [DashMediaSource] instance
 */
internal fun DashMediaSource.Factory.buildDashMediaSource(
    uri: Uri,
    drmSessionManager: m_2?,
    liveStreamOffset: Long?
): DashMediaSource {
    // Only the uri and, when given, the live target offset are set. Every other field keeps the
    // builder's defaults.
    val mediaItemBuilder = q_2.b_2().also { mediaItemBuilder ->
        mediaItemBuilder.a = uri

        // A null offset leaves the live configuration at the builder default.
        liveStreamOffset?.let { mediaItemBuilder.g = getLiveConfiguration(it).a() }
    }

    // Mutates and returns this same factory, so a non-null DRM session manager stays set on it for
    // later builds.
    val factory = this.setOptionalDrmSessionManager(drmSessionManager)

    // Builds the media item from the builder state
    val drmConfigurationBuilder = mediaItemBuilder.c
    // The condition passed here requires b to be null unless a is set. The DRM configuration below
    // is built only when a is non-null.
    a_2.g(drmConfigurationBuilder.b == null || drmConfigurationBuilder.a != null)
    // a was assigned the non-null uri above, so this block always runs.
    val localConfiguration = mediaItemBuilder.a?.let { mediaUri ->
        q_2.g_2(
            mediaUri,
            null,
            if (drmConfigurationBuilder.a != null) q_2.e_2(drmConfigurationBuilder) else null,
            null,
            mediaItemBuilder.d,
            null,
            mediaItemBuilder.e,
            mediaItemBuilder.f
        )
    }
    val mediaItem = q_2(
        "",
        q_2.d_2(mediaItemBuilder.b),
        localConfiguration,
        q_2.f_2(mediaItemBuilder.g),
        s_2.K,
        mediaItemBuilder.h_2
    )

    val dashMediaSource: DashMediaSource = factory.b(mediaItem)

    return dashMediaSource
}

/**
 * Create [DashMediaSource] for offline playback of the given [uri], with an optional DRM session manager.
 *
 * @param uri Stream uri
 * @param drmSessionManager optional DRM session manager
 * @return [DashMediaSource] instance
 */
internal fun DashMediaSource.Factory.buildOfflineDashMediaSource(
    uri: Uri,
    drmSessionManager: m_2?
): DashMediaSource {

    val clippingConfigurationBuilder = q_2.c_2.a_2()
    val drmConfigurationBuilder = q_2.e_2.a_2()
    val liveConfigurationBuilder = q_2.f_2.a_2()
    // The same rule as in buildDashMediaSource, checked here on freshly created builders.
    a_2.g(drmConfigurationBuilder.b == null || drmConfigurationBuilder.a != null)

    @Suppress("UNCHECKED_CAST")
    val mediaItem =
        q_2(
            "",
            q_2.d_2(clippingConfigurationBuilder),
            uri.let {
                // Offline items pass an empty list and the unset time value. No live offset
                // applies because the live configuration comes from an untouched builder.
                q_2.g_2(
                    uri,
                    null,
                    if (drmConfigurationBuilder.a != null) q_2.e_2(drmConfigurationBuilder) else null,
                    null,
                    Collections.emptyList(),
                    null,
                    q0_2.e as y_2<q_2.j_2>,
                    // unset time value
                    -9223372036854775807L
                )
            },
            q_2.f_2(liveConfigurationBuilder),
            s_2.K,
            q_2.h.d
        )

    // The DRM session manager, if any, is set on this receiver factory itself, so it persists
    // after this call.
    val dashMediaSource: DashMediaSource = this
        .setOptionalDrmSessionManager(drmSessionManager)
        .b(mediaItem)

    return dashMediaSource
}

/**
 * Build a POST DRM license request to [StreamInfo.DrmInfo.licenseServerUrl] with [body] as
 * octet-stream content, a traceparent header and, when a token is present, the [PREAUTH_HEADER] header
 * carrying [StreamInfo.DrmInfo.token].
 *
 * @param body key request data
 * @return [b0_2] request instance
 */
internal fun StreamInfo.DrmInfo.getLicenseRequest(body: ByteArray): b0_2 =
    b0_2.a_2().apply {
        // Sends the key request bytes as a POST body with the octet-stream content type. The
        // request is built only after headers and URL are set.
        e(
            "POST",
            f0_2.a_2.c(f0_2.Companion, x.a_2.a(APPLICATION_OCTET_STREAM), body, 0, 12)
        )

        // A new traceparent is generated for every request built here.
        a("traceparent", TraceGenerator.generateTraceparent())

        h(licenseServerUrl)

        // A null or empty token leaves the header out. orEmpty() only gives the nullable token a
        // String type for the call.
        if (token.isNotNullOrEmpty()) {
            a(PREAUTH_HEADER, token.orEmpty())
        }
    }.b()

/**
 * Builds a live configuration with the given target offset.
 *
 * @param targetOffset current offset in live stream
 * @return live configuration instance
 */
private fun getLiveConfiguration(targetOffset: Long): q_2.f_2 = q_2.f_2(q_2.f_2.a_2().apply {
    // Only the target offset is set. The other live settings keep the builder's defaults.
    a = targetOffset
})

/**
 * Set [customDrmSessionManager] instance to [e0_2.b_2] if provided
 *
 * [e0_2.b_2] will not be modified if [customDrmSessionManager] is null.
 *
 * @param customDrmSessionManager optional DRM session manager
 * @return the same factory instance
 */
internal fun e0_2.b_2.setOptionalDrmSessionManager(
    customDrmSessionManager: m_2?,
): e0_2.b_2 = apply {
    // A null manager leaves the existing value in place instead of clearing it.
    if (customDrmSessionManager != null)
        c = customDrmSessionManager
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
    customDrmSessionManager: m_2?,
): DashMediaSource.Factory = apply {
    // A null manager leaves the existing value in place instead of clearing it.
    if (customDrmSessionManager != null)
        d = customDrmSessionManager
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
    customDrmSessionManager: m_2?,
): HlsMediaSource.Factory = apply {
    // A null manager leaves the existing value in place instead of clearing it.
    if (customDrmSessionManager != null)
        i = customDrmSessionManager
}
