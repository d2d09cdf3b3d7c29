/*
 * Enumerates the video player actions a legacy V1 event can carry, from a start click to cast
 * success, each serialized by its constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer

import kotlinx.serialization.Serializable

@Serializable
public enum class LegacyVideoPlayerV1Action(
    public val `value`: String,
) {
    CLICK_START("CLICK_START"),
    PLAYBACK_REQUEST("PLAYBACK_REQUEST"),
    STREAM_INITIATE("STREAM_INITIATE"),
    EXIT_BEFORE_START("EXIT_BEFORE_START"),
    CAST_SUCCESS("CAST_SUCCESS"),
}
