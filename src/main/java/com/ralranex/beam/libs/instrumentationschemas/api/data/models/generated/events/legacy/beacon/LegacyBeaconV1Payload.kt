/*
 * Carries the fields of a legacy beacon event, version 1. buildEvent pairs the payload with a
 * session order and a device timestamp to form the event, and serialize turns the payload into
 * JSON through the shared JsonUtils format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.beacon

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The first five properties are required. The rest default to null, so decoding accepts input
 * where they are missing.
 */
@Serializable
class LegacyBeaconV1Payload(
  val action: LegacyBeaconV1Action,
  val content: LegacyBeaconV1Content,
  val destination: String,
  val streamPosition: Double,
  val streamProviderSessionId: String,
  val adId: String? = null,
  val adIndex: Int? = null,
  val assetId: String? = null,
  val beaconIndex: String? = null,
  val breakIndex: Int? = null,
  val breakType: String? = null,
  val contentPosition: Double? = null,
  val creativeId: String? = null,
  val duration: Double? = null,
  val playbackId: String? = null
) : EventPayload<LegacyBeaconV1> {
  /**
   * Hands this payload, unchanged, to the LegacyBeaconV1 constructor together with the caller's
   * ordering and time values.
   */
  override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): LegacyBeaconV1 = LegacyBeaconV1(this, sessionOrder, deviceOccurredAt)
  /**
   * Uses the generated serializer with the shared format, so that format's settings decide how the
   * null optional fields are written.
   */
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(LegacyBeaconV1Payload.serializer(), this)
}
