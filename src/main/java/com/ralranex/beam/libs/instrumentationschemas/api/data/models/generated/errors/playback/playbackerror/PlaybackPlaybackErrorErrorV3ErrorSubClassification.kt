/*
 * Lists the finer categories a playback error can fall under, such as network, socket, HTTP data
 * source, DRM, audio initialization and manifest parsing failures. Each constant carries a value
 * string identical to its own name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import kotlinx.serialization.Serializable

@Serializable
public enum class PlaybackPlaybackErrorErrorV3ErrorSubClassification(
    public val `value`: String,
) {
    NETWORK_CONNECTION_FAILED(value = "NETWORK_CONNECTION_FAILED"),
    SOCKET_EXCEPTION(value = "SOCKET_EXCEPTION"),
    HTTP_DATA_SOURCE_ERROR(value = "HTTP_DATA_SOURCE_ERROR"),
    DRM_LICENSE_EXPIRED(value = "DRM_LICENSE_EXPIRED"),
    DRM_SESSION_NOT_OPENED(value = "DRM_SESSION_NOT_OPENED"),
    DRM_TAMPER_DETECTED(value = "DRM_TAMPER_DETECTED"),
    AUDIO_INIT_FAILURE(value = "AUDIO_INIT_FAILURE"),
    MANIFEST_PARSING(value = "MANIFEST_PARSING"),
}
