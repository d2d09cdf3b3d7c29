/*
 * Lists the two cast types; serialization uses the constant names, which match each value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak

import kotlinx.serialization.Serializable

@Serializable
enum class LegacyAdBreakV1CastType(val value: String) {
    CHROMECAST("CHROMECAST"),
    AIRPLAY("AIRPLAY")
}
