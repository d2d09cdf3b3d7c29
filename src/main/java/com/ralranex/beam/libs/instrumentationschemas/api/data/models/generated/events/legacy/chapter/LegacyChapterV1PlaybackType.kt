/*
 * Lists the five playback types a chapter event can carry, and each constant's value string
 * matches its name exactly.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter

import kotlinx.serialization.Serializable

@Serializable
public enum class LegacyChapterV1PlaybackType(
  public val `value`: String,
) {
  AUTO("AUTO"),
  CONTINUOUS("CONTINUOUS"),
  USER_INITIATED("USER_INITIATED"),
  CONFIRMED_CONTINUOUS("CONFIRMED_CONTINUOUS"),
  END_CARD("END_CARD"),
}
