/*
 * Serializable ad-break type with four constants, each of whose value strings equals its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.adbreak

import kotlinx.serialization.Serializable

@Serializable
enum class AdAdBreakV1AdBreakType(val value: String) {
  PRE("PRE"),
  MID("MID"),
  POST("POST"),
  PAUSE("PAUSE"),
}
