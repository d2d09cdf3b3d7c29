package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer

import kotlinx.serialization.Serializable

/**  Defined set of actions that occur within the video player */
@Serializable
enum class LegacyVideoPlayerV3Action(val value: String) {
    /**
     * Serialization writes the constant name, not value, so keep each value equal to its name.
     */
    PLAYBACK_REQUEST("PLAYBACK_REQUEST"),
    STREAM_INITIATE("STREAM_INITIATE"),
    EXIT_BEFORE_START("EXIT_BEFORE_START"),
    CAST_SUCCESS("CAST_SUCCESS"),
    STREAM_START_BY_END_CARD("STREAM_START_BY_END_CARD")
}
