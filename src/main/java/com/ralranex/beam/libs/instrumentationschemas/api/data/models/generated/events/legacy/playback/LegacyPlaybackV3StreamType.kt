/*
 * Enumerates legacy V3 stream types; serialization uses the constant name, and every value string
 * repeats that name exactly.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback

import kotlinx.serialization.Serializable

@Serializable
public enum class LegacyPlaybackV3StreamType(
    public val `value`: String,
) {
    VOD("VOD"),
    CHANNEL("CHANNEL"),
    LIVE("LIVE"),
    LIVE_VOD("LIVE_VOD"),
    QUICK_VOD("QUICK_VOD"),
    LIVE_LINEAR("LIVE_LINEAR"),
    FULL_EVENT("FULL_EVENT"),
}
