/*
 * Lists the allowed beacon types; each entry carries its string form in value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.beacon

import kotlinx.serialization.Serializable

/**
 * Beacon Type
 *
 */
@Serializable
public enum class PlaybackBeaconV2BeaconType(
    public val `value`: String
) {
    VIDEOVIEW("VIDEOVIEW"),
}
