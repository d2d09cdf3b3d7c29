/*
 * Lists the stream kinds as serializable enum constants, each carrying a string value identical to
 * its constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.ad

import kotlinx.serialization.Serializable

@Serializable
enum class LegacyAdV1StreamType(val value: String) {
  VOD("VOD"),
  CHANNEL("CHANNEL"),
  LIVE("LIVE"),
  LIVE_VOD("LIVE_VOD"),
  QUICK_VOD("QUICK_VOD"),
  LIVE_LINEAR("LIVE_LINEAR"),
  FULL_EVENT("FULL_EVENT")
}
