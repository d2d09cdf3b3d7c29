/*
 * Lists the stream types a legacy ad event can name, each entry carrying a string value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.ad

import kotlinx.serialization.Serializable

// This file is generated. Do not modify it directly.

@Serializable
public enum class LegacyAdV2StreamType(
  public val `value`: String,
) {
  /**
   * Every value string here matches its constant's name exactly.
   */
  VOD(value = "VOD"),
  CHANNEL(value = "CHANNEL"),
  LIVE(value = "LIVE"),
  LIVE_VOD(value = "LIVE_VOD"),
  QUICK_VOD(value = "QUICK_VOD"),
  LIVE_LINEAR(value = "LIVE_LINEAR"),
  FULL_EVENT(value = "FULL_EVENT"),
}
