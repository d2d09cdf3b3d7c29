/*
 * Gathers the eight sections of an ad state-change event into one serializable payload. The
 * payload can encode itself to JSON, or it can be wrapped, together with a session order and a
 * device timestamp, into an AdStateChangeV1 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange

import kotlinx.serialization.json.encodeToJsonElement
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class AdStateChangeV1Payload(
  public val ad: AdStateChangeV1Ad,
  public val adBreak: AdStateChangeV1AdBreak,
  public val content: AdStateChangeV1Content,
  public val creative: AdStateChangeV1Creative,
  public val playback: AdStateChangeV1Playback,
  public val playhead: AdStateChangeV1Playhead,
  public val server: AdStateChangeV1Server,
  public val stateChange: AdStateChangeV1Details,
) : EventPayload<AdStateChangeV1> {
  /**
   * Encodes through the shared JsonUtils.format instance, so this payload follows the same
   * encoding settings as the other payloads that use it.
   */
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)

  override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): AdStateChangeV1 =
    AdStateChangeV1(
      payload = this,
      sessionOrder = sessionOrder,
      deviceOccurredAt = deviceOccurredAt,
    )
}
