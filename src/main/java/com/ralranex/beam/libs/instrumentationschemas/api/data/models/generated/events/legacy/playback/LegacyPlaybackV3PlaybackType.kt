/*
 * Enumerates legacy V3 playback types; kotlinx serialization writes each by its constant name,
 * which matches its value string here.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback

import kotlinx.serialization.Serializable

@Serializable
public enum class LegacyPlaybackV3PlaybackType(
    public val `value`: String,
) {
    AUTO("AUTO"),
    CONTINUOUS("CONTINUOUS"),
    USER_INITIATED("USER_INITIATED"),
    CONFIRMED_CONTINUOUS("CONFIRMED_CONTINUOUS"),
    END_CARD("END_CARD"),
    NONE("NONE"),
}
