/*
 * Lists five stream types as enum constants, and each one has a value string identical to its
 * constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter

import kotlinx.serialization.Serializable

@Serializable
public enum class LegacyChapterV1StreamType(
  public val `value`: String,
) {
  VOD("VOD"),
  LIVE("LIVE"),
  LIVE_LINEAR("LIVE_LINEAR"),
  QUICK_VOD("QUICK_VOD"),
  FULL_EVENT("FULL_EVENT"),
}
