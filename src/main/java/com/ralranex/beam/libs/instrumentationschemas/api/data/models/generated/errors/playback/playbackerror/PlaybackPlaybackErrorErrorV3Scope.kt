/*
 * Scopes a playback error may be classed under; by default serialization writes each constant's
 * name, which here equals its value string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import kotlinx.serialization.Serializable

@Serializable
enum class PlaybackPlaybackErrorErrorV3Scope(val value: String) {
    RECOVERABLE("RECOVERABLE"),
    TECHNICAL_UNEXPECTED("TECHNICAL_UNEXPECTED"),
    BUSINESS_EXPECTED("BUSINESS_EXPECTED"),
    BACKGROUND("BACKGROUND"),
}
