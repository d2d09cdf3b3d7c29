/*
 * Carries one ad beacon error report, with five required sections and four optional ones
 * defaulting to null. It can be encoded to a JSON tree or wrapped into an AdBeaconErrorV2 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class AdBeaconErrorV2Payload(
    public val beacon: AdBeaconErrorV2Details,
    public val content: AdBeaconErrorV2Content,
    public val err: AdBeaconErrorV2Error,
    public val playback: AdBeaconErrorV2Playback,
    public val playhead: AdBeaconErrorV2Playhead,
    public val ad: AdBeaconErrorV2Ad? = null,
    public val adBreak: AdBeaconErrorV2AdBreak? = null,
    public val creative: AdBeaconErrorV2Creative? = null,
    public val omd: AdBeaconErrorV2Omd? = null,
) : EventPayload<AdBeaconErrorV2> {
  /**
   * Uses the generated serializer with the shared JsonUtils.format, whose settings decide whether
   * null optional sections are written.
   */
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

  /**
   * Passes this payload, sessionOrder and deviceOccurredAt through unchanged to the event
   * constructor.
   */
  override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long):
      AdBeaconErrorV2 = AdBeaconErrorV2(
      payload = this,
      sessionOrder = sessionOrder,
      deviceOccurredAt = deviceOccurredAt
      )
}
