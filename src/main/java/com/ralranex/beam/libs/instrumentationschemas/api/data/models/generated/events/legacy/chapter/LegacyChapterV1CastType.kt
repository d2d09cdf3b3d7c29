/*
 * Names the two cast targets a chapter event can record, each with a matching string value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter

import kotlinx.serialization.Serializable

@Serializable
public enum class LegacyChapterV1CastType(
    public val `value`: String
) {
    CHROMECAST("CHROMECAST"),
    AIRPLAY("AIRPLAY"),
}
