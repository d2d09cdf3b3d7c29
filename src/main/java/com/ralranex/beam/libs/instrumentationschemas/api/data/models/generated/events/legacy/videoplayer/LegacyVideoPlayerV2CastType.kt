/*
 * Lists the cast targets a legacy video player event can name, each serialized as its own constant
 * name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class LegacyVideoPlayerV2CastType(
  public val `value`: String,
) {
  @SerialName(value = "CHROMECAST")
  CHROMECAST("CHROMECAST"),
  @SerialName(value = "AIRPLAY")
  AIRPLAY("AIRPLAY"),
}
