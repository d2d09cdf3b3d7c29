/*
 * Serializable payload that groups content, an array of flows and playback details. It can encode
 * itself as JSON and wrap itself in an AdForensicsV1 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.forensics

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class AdForensicsV1Payload (
  public val content: AdForensicsV1Content,
  public val flows: Array<AdForensicsV1Flows>,
  public val playback: AdForensicsV1Playback,
) : EventPayload<AdForensicsV1> {
  /**
   * Encodes with the shared JsonUtils.format instance and the generated serializer, so that
   * format's settings decide the JSON output.
   */
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

  /**
   * Hands this payload, the caller's session order and the device timestamp to the AdForensicsV1
   * constructor.
   */
  override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): AdForensicsV1 =
      AdForensicsV1(this, sessionOrder, deviceOccurredAt)

}
