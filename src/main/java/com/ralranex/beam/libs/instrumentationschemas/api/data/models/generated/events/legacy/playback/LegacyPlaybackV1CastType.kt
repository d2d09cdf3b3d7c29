/*
 * Lists the cast targets a legacy playback event can report, each serialized by its constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback

import kotlinx.serialization.Serializable

@Serializable
public enum class LegacyPlaybackV1CastType(
  public val `value`: String,
) {
  CHROMECAST("CHROMECAST"),
  AIRPLAY("AIRPLAY"),
}
