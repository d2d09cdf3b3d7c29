/*
 * Lists the four ad break kinds; serialization writes each constant's name, which here matches its
 * value string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.breakbeacon

import kotlinx.serialization.Serializable

@Serializable
public enum class AdBreakBeaconV1AdBreakType(public val `value`: String) {
  PRE("PRE"),
  MID("MID"),
  POST("POST"),
  PAUSE("PAUSE"),
}
