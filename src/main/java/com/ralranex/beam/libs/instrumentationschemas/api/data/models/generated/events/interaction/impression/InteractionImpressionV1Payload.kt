package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Only screenURI is required. Every other field defaults to null, so a payload can be built from
 * the screen URI alone.
 */
@Serializable
public class InteractionImpressionV1Payload(
  /**
   * Beam screen URI
   */
  public val screenURI: String,
  /**
   * Id of viewed content
   */
  public val contentId: String? = null,
  /**
   * Content type of viewed content
   */
  public val contentType: InteractionImpressionV1ContentType? = null,
  /**
   * Does data for interaction item originate from personalization service
   */
  public val isPersonalized: Boolean? = null,
  /**
   * Link badge
   */
  public val linkBadge: InteractionImpressionV1LinkBadge? = null,
  /**
   * Horizontal position of viewed interaction item
   */
  public val locationPosition: Int? = null,
  /**
   * Vertical position of viewed interaction item
   */
  public val locationVerticalPosition: Int? = null,
  /**
   * Module identifier
   */
  public val moduleId: String? = null,
  /**
   * Id of the screen in which the item was viewed
   */
  public val screenId: String? = null,
  /**
   * The screen name that is visible to user
   */
  public val screenName: String? = null,
  /**
   * URI of next Beam Screen opened by this interaction
   */
  public val targetURI: String? = null,
) : EventPayload<InteractionImpressionV1> {
  /**
   * Encodes through the shared JsonUtils format with this class's generated serializer.
   */
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(
    serializer(),
    this,
  )


  /**
   * Wraps this payload in a V1 event together with the caller's session order and device
   * timestamp.
   */
  override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): InteractionImpressionV1 =
      InteractionImpressionV1(
        this@InteractionImpressionV1Payload,
        sessionOrder, deviceOccurredAt,
      )

}
