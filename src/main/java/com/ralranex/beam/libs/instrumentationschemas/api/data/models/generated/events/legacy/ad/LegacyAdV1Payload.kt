/*
 * Holds the fields of a legacy ad event as a serializable payload that can be encoded to a JSON
 * tree or wrapped in a LegacyAdV1 event. serialize encodes through the shared JsonUtils.format,
 * and buildEvent attaches the caller's session order and device timestamp to this same payload.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.ad

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The first fourteen properties are required when decoding, while the seven that default to null
 * may be absent.
 */
@Serializable
class LegacyAdV1Payload(
  val action: LegacyAdV1Action,
  val adIndex: Int,
  val adUnitId: String,
  val assetId: String,
  val breakIndex: Int,
  val breakType: String,
  val content: LegacyAdV1Content,
  val contentPosition: Double,
  val duration: Double,
  val isPaused: Boolean,
  val playbackId: String,
  val playbackType: String,
  val streamPosition: Double,
  val streamTimer: Int,
  val adId: String? = null,
  val campaignId: String? = null,
  val castType: LegacyAdV1CastType? = null,
  val creativeId: String? = null,
  val creativeName: String? = null,
  val playerName: String? = null,
  val thirdPartyCreativeId: String? = null
) : EventPayload<LegacyAdV1> {
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
  /**
   * The event holds a reference to this payload instance, not a copy.
   */
  override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): LegacyAdV1 =
    LegacyAdV1(
      payload = this,
      sessionOrder = sessionOrder,
      deviceOccurredAt = deviceOccurredAt
    )
}
