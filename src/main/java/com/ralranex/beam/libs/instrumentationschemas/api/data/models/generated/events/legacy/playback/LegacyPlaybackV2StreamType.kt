/*
 * Lists the stream types of legacy V2 playback events; each value string equals its constant name,
 * so default name-based serialization writes the same text.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback

import kotlinx.serialization.Serializable

/**
 * Stream type of a legacy V2 playback event.
 */
@Serializable
public enum class LegacyPlaybackV2StreamType(public val `value`: String) {
    VOD("VOD"),

    CHANNEL("CHANNEL"),

    LIVE("LIVE"),

    LIVE_VOD("LIVE_VOD"),

    QUICK_VOD("QUICK_VOD"),

    LIVE_LINEAR("LIVE_LINEAR"),

    FULL_EVENT("FULL_EVENT"),
}
