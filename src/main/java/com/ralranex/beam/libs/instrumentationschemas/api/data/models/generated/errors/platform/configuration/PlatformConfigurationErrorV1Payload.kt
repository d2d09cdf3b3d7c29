/*
 * Holds the data for a platform configuration error: a required err and an optional omd that
 * defaults to null. It encodes itself to JSON with the shared JsonUtils.format. It also wraps
 * itself in a PlatformConfigurationErrorV1 event once the caller supplies a session order and a
 * device timestamp.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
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
public class PlatformConfigurationErrorV1Payload(
  @SerialName("err")
  public val err: PlatformConfigurationErrorV1Error,
  @SerialName("omd")
  public val omd: PlatformConfigurationErrorV1Omd? = null,
) : EventPayload<PlatformConfigurationErrorV1> {
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)

  /**
   * This payload instance becomes the event's payload, and sessionOrder and deviceOccurredAt are
   * passed through unchanged.
   */
  override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): PlatformConfigurationErrorV1
      = PlatformConfigurationErrorV1(this, sessionOrder = sessionOrder, deviceOccurredAt =
      deviceOccurredAt)
}
