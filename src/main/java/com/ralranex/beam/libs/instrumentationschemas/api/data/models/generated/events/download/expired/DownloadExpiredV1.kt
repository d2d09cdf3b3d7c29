/*
 * Models version one of the download-expired event, pairing its payload with session order and
 * device timestamp, and encodes the whole event to JSON through the shared format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class DownloadExpiredV1(
  public val payload: DownloadExpiredV1Payload,
  public override val sessionOrder: Int,
  public override val deviceOccurredAt: Long,
) : VersionedEvent {
  /**
   * Fixed for every instance and initialized in the body, so it is a default value that the shared
   * format writes out only if it encodes defaults.
   */
  public override val eventType: String = "beam.events.download.expired_1.0"

  public override val sessionUpdate: String = "CONTINUE"

  public override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(),
      this)
}
