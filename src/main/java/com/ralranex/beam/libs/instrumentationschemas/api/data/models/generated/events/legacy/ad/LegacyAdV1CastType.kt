/*
 * Lists the cast targets, Chromecast and AirPlay, each with a string value equal to its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.ad

import kotlinx.serialization.Serializable

@Serializable
public enum class LegacyAdV1CastType(
    public val value: String,
) {
    CHROMECAST("CHROMECAST"),
    AIRPLAY("AIRPLAY"),
}
