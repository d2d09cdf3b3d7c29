package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter

import kotlinx.serialization.Serializable

/**
 * Entity for Legacy Chapter Event V2 cast type.
 *
 * @param value Casting media type, e.g "AIRPLAY"/"CHROMECAST"/"NONE".
 */
@Serializable
public enum class LegacyChapterV2CastType(
    public val `value`: String,
) {
    /**
     * NONE means the media is not being cast; values mirror constant names.
     */
    CHROMECAST("CHROMECAST"),
    AIRPLAY("AIRPLAY"),
    NONE("NONE"),
}
