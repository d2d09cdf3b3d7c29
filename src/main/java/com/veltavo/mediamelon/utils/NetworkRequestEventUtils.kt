/*
 * Maps network-request metadata to plain values: a request's data and track type become a string
 * label, an I/O failure becomes an HTTP status code where one can be recovered, and a multi-valued
 * header map is flattened to single strings. The three functions share no state, and each returns
 * null or a placeholder on cases it does not recognise rather than throwing.
 */
package com.veltavo.mediamelon.utils

import com.veltavo.player.common.models.NetworkRequestDataType
import com.veltavo.player.common.models.NetworkRequestTrackType
import com.veltavo.player.drm.DrmKeyRequestInvalidResponseException
import com.veltavo.player.drm.DrmProvisioningException
import androidx.media3.exoplayer.drm.DrmSession.DrmSessionException as DrmException
import androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException as HttpInvalidStatusException
import java.io.IOException

internal fun getDataType(
    dataType: NetworkRequestDataType,
    trackType: NetworkRequestTrackType? = null
): String? {
    return when (dataType) {
        NetworkRequestDataType.MANIFEST -> "manifest"
        NetworkRequestDataType.DRM -> "encryption"
        // Media requests need a track type, so a null or unlisted track type yields null.
        NetworkRequestDataType.MEDIA -> when (trackType) {
            NetworkRequestTrackType.VIDEO -> "video"
            NetworkRequestTrackType.AUDIO -> "audio"
            NetworkRequestTrackType.SUBTITLE -> "subtitle"
            else -> null
        }
        // Only video and audio have initialization labels; subtitle or null track types yield
        // null.
        NetworkRequestDataType.MEDIA_INITIALIZATION -> when (trackType) {
            NetworkRequestTrackType.VIDEO -> "video_init"
            NetworkRequestTrackType.AUDIO -> "audio_init"
            else -> null
        }
        else -> null
    }
}

internal fun getErrorCode(error: IOException?): Int? {
    when (error) {
        is DrmException -> {
            // The status code comes only from the DRM exception's cause, and only for the two
            // listed cause types; any other cause yields null.
            return when (error.cause) {
                is DrmProvisioningException -> (error.cause as DrmProvisioningException).httpErrorContext.statusCode
                is DrmKeyRequestInvalidResponseException -> (error.cause as DrmKeyRequestInvalidResponseException).httpErrorContext.statusCode
                else -> null
            }
        }
        is HttpInvalidStatusException -> return error.responseCode
        else -> return null
    }
}

internal fun parseNetworkRequestResponseHeaders(responseHeaders: Map<String, List<String>?>): HashMap<String, String> {
    if (responseHeaders.isEmpty()) {
        // An empty input yields a one-entry map rather than an empty one.
        return HashMap(mapOf("" to ""))
    }

    val headers = HashMap<String, String>()
    // Each list is joined with joinToString's default comma-space separator, so ["a", "b"] becomes
    // "a, b", and a null list becomes an empty string.
    responseHeaders.keys.forEach { key ->
        headers[key] = (responseHeaders[key] ?: emptyList()).joinToString()
    }

    return headers
}
