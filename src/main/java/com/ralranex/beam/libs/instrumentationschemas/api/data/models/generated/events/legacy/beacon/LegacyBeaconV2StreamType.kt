/*
 * Lists the stream kinds a legacy beacon v2 event can name. Each constant's serial name matches
 * its value string, so the JSON text and value are always the same.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.beacon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
  enum class LegacyBeaconV2StreamType(val value: String) {
      @SerialName("VOD") VOD("VOD"),
      @SerialName("LIVE") LIVE("LIVE"),
      @SerialName("LIVE_LINEAR") LIVE_LINEAR("LIVE_LINEAR"),
      @SerialName("QUICK_VOD") QUICK_VOD("QUICK_VOD"),
      @SerialName("FULL_EVENT") FULL_EVENT("FULL_EVENT"),
      @SerialName("CHANNEL") CHANNEL("CHANNEL")
  }
