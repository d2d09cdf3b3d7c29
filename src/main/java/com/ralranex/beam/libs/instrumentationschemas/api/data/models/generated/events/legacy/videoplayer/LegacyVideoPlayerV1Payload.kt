package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Only action and screenURI are required. Every other field defaults to null, so a payload can be
 * built from those two alone and grow as more context is known.
 */
@Serializable
public class LegacyVideoPlayerV1Payload(
  /**
   * Action taken by the user
   *
   * @see LegacyVideoPlayerV1Action
   */
  public val action: LegacyVideoPlayerV1Action,
  /**
   * URI of the screen
   */
  public val screenURI: String,
  /**
   * Type of casting device used during playback
   *
   * @see LegacyVideoPlayerV1CastType
   */
  public val castType: LegacyVideoPlayerV1CastType? = null,
  /**
   * ID of the content
   */
  public val contentId: String? = null,
  /**
   * Content's horizontal position
   */
  public val locationPosition: Int? = null,
  /**
   * Content's vertical position
   */
  public val locationVerticalPosition: Int? = null,
  /**
   * ID of the module holding the content
   */
  public val moduleId: String? = null,
  /**
   * ID of the video playback
   */
  public val playbackId: String? = null,
  /**
   * Playback behavior type
   *
   * @see LegacyVideoPlayerV1PlaybackType
   */
  public val playbackType: LegacyVideoPlayerV1PlaybackType? = null,
  /**
   * Name of the player
   */
  public val playerName: String? = null,
  /**
   * ID of the screen
   */
  public val screenId: String? = null,
  /**
   * Name of the screen
   */
  public val screenName: String? = null,
  /**
   * Type of video stream
   *
   * @see LegacyVideoPlayerV1StreamType
   */
  public val streamType: LegacyVideoPlayerV1StreamType? = null,
  /**
   * ID of the video
   */
  public val videoId: String? = null,
) : EventPayload<LegacyVideoPlayerV1> {
  /**
   * Wraps this payload unchanged with the caller's sessionOrder and deviceOccurredAt. Neither
   * value is checked or adjusted here.
   */
  override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): LegacyVideoPlayerV1 =
      LegacyVideoPlayerV1(payload = this, sessionOrder = sessionOrder, deviceOccurredAt =
      deviceOccurredAt)

  /**
   * Encodes through the shared JsonUtils.format, so how nulls and defaults come out follows that
   * shared configuration, not a plain Json instance.
   */
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(),
      this)}
