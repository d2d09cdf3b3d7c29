/*
 * Lists the allowed playback types for an ad-break event, and each value string equals its
 * constant name, so END_CARD holds "END_CARD".
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak

import kotlinx.serialization.Serializable

@Serializable
public enum class LegacyAdBreakV2PlaybackType(
    public val `value`: String,
) {
    AUTO("AUTO"),
    CONTINUOUS("CONTINUOUS"),
    USER_INITIATED("USER_INITIATED"),
    CONFIRMED_CONTINUOUS("CONFIRMED_CONTINUOUS"),
    END_CARD("END_CARD"),
    NONE("NONE"),
}
