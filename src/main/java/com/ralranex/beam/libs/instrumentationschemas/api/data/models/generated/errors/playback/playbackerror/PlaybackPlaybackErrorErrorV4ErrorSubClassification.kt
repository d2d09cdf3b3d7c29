/*
 * Lists the sub-classifications a playback error can carry, covering network, DRM, audio and
 * manifest failures; each constant's value string matches its own name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import kotlinx.serialization.Serializable

@Serializable
enum class PlaybackPlaybackErrorErrorV4ErrorSubClassification (val value: String) {
    NETWORK_CONNECTION_FAILED("NETWORK_CONNECTION_FAILED"),

    SOCKET_EXCEPTION("SOCKET_EXCEPTION"),

    HTTP_DATA_SOURCE_ERROR("HTTP_DATA_SOURCE_ERROR"),

    DRM_LICENSE_EXPIRED("DRM_LICENSE_EXPIRED"),

    DRM_SESSION_NOT_OPENED("DRM_SESSION_NOT_OPENED"),

    DRM_TAMPER_DETECTED("DRM_TAMPER_DETECTED"),

    AUDIO_INIT_FAILURE("AUDIO_INIT_FAILURE"),

    MANIFEST_PARSING("MANIFEST_PARSING");

}
