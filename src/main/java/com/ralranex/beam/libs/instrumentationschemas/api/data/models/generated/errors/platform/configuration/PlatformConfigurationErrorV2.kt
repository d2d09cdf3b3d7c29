/*
 * Version 2 event envelope that pairs a PlatformConfigurationErrorV2Payload with a session order
 * and a device timestamp. Its eventType and sessionUpdate are fixed through constructor defaults.
 * The event serializes itself with JsonUtils.format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * Platform Configuration Error
 *
 * To be used when a platform configuration error takes place.
 *
 */
@Serializable
public class PlatformConfigurationErrorV2(
  @SerialName("payload")
  public val payload: PlatformConfigurationErrorV2Payload,
  override val sessionOrder: Int,
  override val deviceOccurredAt: Long,
  override val eventType: String =
      "beam.errors.platform.configuration_2.0",
  override val sessionUpdate: String = "CONTINUE",
) : VersionedEvent {
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)
}
