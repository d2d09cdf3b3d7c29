package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback

import kotlinx.serialization.Serializable

/**
 * Casting device type of a legacy V3 playback event.
 */
@Serializable
public enum class LegacyPlaybackV3CastType(public val value: String) {
    /**
     * Encoded by constant name; keep each value matching it.
     */
    CHROMECAST("CHROMECAST"),

    AIRPLAY("AIRPLAY"),

    NONE("NONE"),
}
