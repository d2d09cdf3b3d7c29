/*
 * Wraps a configuration error payload with its session order and device timestamp as a
 * VersionedEvent, and serialize encodes the whole object through the shared JsonUtils.format;
 * eventType and sessionUpdate keep their defaults unless a caller overrides them.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class PlatformConfigurationErrorV3(
  public val payload: PlatformConfigurationErrorV3Payload,
  override val sessionOrder: Int,
  override val deviceOccurredAt: Long,
  override val eventType: String = "beam.errors.platform.configuration_3.1",
  override val sessionUpdate: String = "CONTINUE",
) : VersionedEvent {
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
