/*
 * Holds the fields of one legacy chapter event and turns them into JSON or into a full
 * LegacyChapterV1 event. The first nine fields are required, and the six nullable ones default to
 * null, so callers may leave them out.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class LegacyChapterV1Payload(
  public val action: LegacyChapterV1Action,
  public val chapterDuration: Int,
  public val chapterIndex: Int,
  public val content: LegacyChapterV1Content,
  public val contentPosition: Double,
  public val playbackType: LegacyChapterV1PlaybackType,
  public val streamPosition: Double,
  public val streamProviderSessionId: String,
  public val streamTimer: Int,
  public val castType: LegacyChapterV1CastType? = null,
  public val chapterPosition: LegacyChapterV1ChapterPosition? = null,
  public val chapterType: String? = null,
  public val numChapters: Int? = null,
  public val playbackId: String? = null,
  public val snapprId: String? = null,
) : EventPayload<LegacyChapterV1> {
  /**
   * Encodes through the shared JsonUtils.format instance, so that instance's settings decide how
   * the fields appear in the resulting JSON.
   */
  public override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

  /**
   * Wraps this payload together with the caller's session order and device timestamp, and neither
   * number is checked here.
   */
  public override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): LegacyChapterV1 = LegacyChapterV1(this,
      sessionOrder, deviceOccurredAt)
}
