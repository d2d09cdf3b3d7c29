/*
 * Holds the fields of a legacy ad event: fourteen required values come first and seven optional
 * ones default to null. It implements EventPayload<LegacyAdV2>, so the same object can turn itself
 * into JSON or wrap itself in an event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.ad

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

// This file is generated. Do not modify it directly.

@Serializable
public class LegacyAdV2Payload(
  public val action: LegacyAdV2Action,
  public val adIndex: Int,
  public val adUnitId: String,
  public val assetId: String,
  public val breakIndex: Int,
  public val breakType: String,
  public val content: LegacyAdV2Content,
  public val contentPosition: Double,
  public val duration: Double,
  public val isPaused: Boolean,
  public val playbackId: String,
  public val playbackType: String,
  public val streamPosition: Double,
  public val streamTimer: Int,
  public val adId: String? = null,
  public val campaignId: String? = null,
  public val castType: LegacyAdV2CastType? = null,
  public val creativeId: String? = null,
  public val creativeName: String? = null,
  public val playerName: String? = null,
  public val thirdPartyCreativeId: String? = null,
) : EventPayload<LegacyAdV2> {

  /**
   * Encodes through the shared JsonUtils.format with this class's generated serializer, so whether
   * null optionals appear in the output depends on that format's settings.
   */
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement<LegacyAdV2Payload>(
      serializer(), this)

  /**
   * Stores this payload unchanged alongside the caller's sessionOrder and deviceOccurredAt;
   * nothing is validated or adjusted here.
   */
  override fun buildEvent(
    sessionOrder: Int,
    deviceOccurredAt: Long,
  ): LegacyAdV2 = LegacyAdV2(
      payload = this,
      sessionOrder = sessionOrder,
      deviceOccurredAt = deviceOccurredAt,
    )
}
