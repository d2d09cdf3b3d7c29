/*
 * Helpers that fill network request data for analytics: they flatten response headers, label the
 * request type under "qty" and extract an HTTP status code under "qercd". Each setter writes only
 * when it resolves a value.
 */
package com.veltavo.mux.utils

import com.veltavo.player.common.models.NetworkRequestDataType
import com.veltavo.player.common.models.NetworkRequestTrackType
import com.veltavo.player.drm.DrmKeyRequestInvalidResponseException
import com.veltavo.player.drm.DrmProvisioningException
import androidx.media3.exoplayer.drm.DrmSession.DrmSessionException as DrmException
import androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException as HttpInvalidStatusException
import zm.BandwidthData as NetworkRequestData
import java.io.IOException
import java.util.Hashtable

fun parseNetworkRequestResponseHeaders(responseHeaders: Map<String, List<String>>): Hashtable<String, String> {
    if (responseHeaders.isEmpty())
        // An empty header map yields a table with one empty key and empty value, not an empty
        // table.
        return Hashtable(mapOf("" to ""))
    // Multiple values of one header are joined into a single comma-separated value
    val hashtable = Hashtable<String, String>()
    for (key in responseHeaders.keys) {
        val values = responseHeaders[key] ?: emptyList()
        // joinToString uses ", " as its separator, so ["a", "b"] becomes "a, b"; a null list
        // becomes an empty string.
        hashtable[key] = values.joinToString()
    }
    return hashtable
}

fun NetworkRequestData.updateDataType(dataType: NetworkRequestDataType, trackType: NetworkRequestTrackType) {
    val qty: String? = when(dataType) {
        NetworkRequestDataType.DRM -> "encryption"
        NetworkRequestDataType.MANIFEST -> "manifest"
        NetworkRequestDataType.MEDIA -> when(trackType) {
            NetworkRequestTrackType.AUDIO -> "audio"
            NetworkRequestTrackType.VIDEO -> "video"
            NetworkRequestTrackType.SUBTITLE -> "subtitle"
            else -> null
        }
        // Initialization segments have labels only for audio and video, so subtitle init requests
        // leave "qty" unset.
        NetworkRequestDataType.MEDIA_INITIALIZATION -> when(trackType) {
            NetworkRequestTrackType.AUDIO -> "audio_init"
            NetworkRequestTrackType.VIDEO -> "video_init"
            else -> null
        }
        else -> null
    }
    qty?.let {
        put("qty", it)
    }
}

fun NetworkRequestData.updateRequestErrorCode(dataType: NetworkRequestDataType, e: IOException?) {
    val errorCode: Int? = when(dataType) {
        NetworkRequestDataType.DRM,
        NetworkRequestDataType.MANIFEST,
        NetworkRequestDataType.MEDIA,
        NetworkRequestDataType.MEDIA_INITIALIZATION -> {
            if(e is HttpInvalidStatusException) {
                e.responseCode
            } else if(e is DrmException) {
                // The status code is read from the DRM session exception's cause; other causes
                // give no code.
                when (val cause = e.cause) {
                    is DrmProvisioningException -> cause.httpErrorContext.statusCode
                    is DrmKeyRequestInvalidResponseException -> cause.httpErrorContext.statusCode
                    else -> null
                }
            } else {
                null
            }
        }
        else -> null
    }
    // No entry is written when no status code was found, including when e is null.
    errorCode?.let {
        put("qercd", it.toString())
    }
}
