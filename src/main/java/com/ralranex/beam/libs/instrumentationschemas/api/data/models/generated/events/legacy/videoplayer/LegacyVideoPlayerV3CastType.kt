/*
 * Lists the kinds of casting a video player event can report, each paired with a matching string
 * value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer

import kotlinx.serialization.Serializable

/**  Type of casting  */
@Serializable
enum class LegacyVideoPlayerV3CastType(val value: String) {
    CHROMECAST("CHROMECAST"),
    AIRPLAY("AIRPLAY"),
    NONE("NONE")
}
