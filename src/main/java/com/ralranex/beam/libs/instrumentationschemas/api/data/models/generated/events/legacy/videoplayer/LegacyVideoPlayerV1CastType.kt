/*
 * Enumerates the two cast targets for legacy V1 video player events, each serialized by its
 * constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer

import kotlinx.serialization.Serializable

@Serializable
public enum class LegacyVideoPlayerV1CastType(
    public val `value`: String,
) {
    CHROMECAST("CHROMECAST"),
    AIRPLAY("AIRPLAY"),
}
