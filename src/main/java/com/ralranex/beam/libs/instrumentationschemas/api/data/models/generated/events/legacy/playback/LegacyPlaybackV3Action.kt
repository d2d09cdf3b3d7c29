/*
 * Lists the actions a legacy V3 playback event can carry; each value string repeats its constant
 * name, so default name-based serialization writes the same text as value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback

import kotlinx.serialization.Serializable

/**
 * Action carried by a legacy V3 playback event.
 */
@Serializable
public enum class LegacyPlaybackV3Action(public val value: String) {
    /**
     * Declaration order sets each ordinal, so inserting or moving constants changes ordinals and
     * comparisons but not serialized names.
     */
    STREAM_START("STREAM_START"),

    START("START"),
    PROGRESS("PROGRESS"),

    PAUSE("PAUSE"),

    PAUSE_START("PAUSE_START"),

    PAUSE_STOP("PAUSE_STOP"),

    SEEK_START("SEEK_START"),

    SEEK_STOP("SEEK_STOP"),

    SEEK_REQUEST("SEEK_REQUEST"),

    SEEK_FORCED("SEEK_FORCED"),

    BUFFERING("BUFFERING"),
    BUFFER_START("BUFFER_START"),

    BUFFER_STOP("BUFFER_STOP"),

    RESUME("RESUME"),

    COMPLETE("COMPLETE"),

    STOP("STOP"),

    STREAM_COMPLETE("STREAM_COMPLETE"),

    STREAM_EXIT("STREAM_EXIT"),

    ITEM_CHANGED("ITEM_CHANGED"),

    PLAYING("PLAYING"),

    PLAYER_EXIT("PLAYER_EXIT"),

    PLAYBACK_HEARTBEAT("PLAYBACK_HEARTBEAT"),
}
