/*
 * Names the two cast types that a legacy ad event can record: Chromecast and AirPlay.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.ad

import kotlinx.serialization.Serializable

@Serializable
public enum class LegacyAdV2CastType(
    public val `value`: String,
) {
    CHROMECAST("CHROMECAST"),
    AIRPLAY("AIRPLAY"),
}
