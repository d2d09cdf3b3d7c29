package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Only action and screenURI are required; every other field defaults to null, so callers may leave
 * them out.
 */
@Serializable
public class LegacyVideoPlayerV2Payload(
  /**
   * The action that has been taken
   */
  public val action: LegacyVideoPlayerV2Action,
  /**
   * Where the video is playing
   */
  public val screenURI: String,
  /**
   * The type of casting that occurred
   */
  public val castType: LegacyVideoPlayerV2CastType? = null,
  /**
   * The unique identifier of the item being played back
   */
  public val contentId: String? = null,
  /**
   * Numeric position on the page
   */
  public val locationPosition: Int? = null,
  /**
   * Numeric vertical screen position in the nested scrolling element
   */
  public val locationVerticalPosition: Int? = null,
  /**
   * The current contents module tracking if available
   */
  public val moduleId: String? = null,
  /**
   * An identifier generated uniquely per attempted stream.
   */
  public val playbackId: String? = null,
  /**
   * The type of playback that has been used to play the video
   */
  public val playbackType: LegacyVideoPlayerV2PlaybackType? = null,
  /**
   * The name of the player.
   */
  public val playerName: String? = null,
  /**
   * The current cms page ID
   */
  public val screenId: String? = null,
  /**
   * The name of the screen the video is playing on.
   */
  public val screenName: String? = null,
  /**
   * The type of stream that is being played
   */
  public val streamType: LegacyVideoPlayerV2StreamType? = null,
  /**
   * The videoId used to play the video
   */
  public val videoId: String? = null,
) : EventPayload<LegacyVideoPlayerV2> {
  /**
   * Encodes through the shared JsonUtils.format, so whether null fields appear in the JSON depends
   * on that format's settings.
   */
  override fun serialize(): JsonElement {
    return JsonUtils.format.encodeToJsonElement(serializer(), this)
  }

  /**
   * Wraps this payload as is; sessionOrder and deviceOccurredAt pass through unchecked.
   */
  override fun buildEvent(
    sessionOrder: Int,
    deviceOccurredAt: Long,
  ): LegacyVideoPlayerV2 = LegacyVideoPlayerV2(this, sessionOrder, deviceOccurredAt)
}
