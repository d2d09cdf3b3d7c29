/*
 * Groups four required sections (content, error, playback, playhead) and four optional ones that
 * default to null into one serializable payload, which can encode itself to JSON and wrap itself
 * in an AdNonlinearErrorV1 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.`data`.models.generated.errors.ad.nonlinear

import com.ralranex.beam.libs.instrumentationschemas.api.`data`.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class AdNonlinearErrorV1Payload(
  public val content: AdNonlinearErrorV1Content,
  public val err: AdNonlinearErrorV1Error,
  public val playback: AdNonlinearErrorV1Playback,
  public val playhead: AdNonlinearErrorV1Playhead,
  public val ad: AdNonlinearErrorV1Ad? = null,
  public val adBreak: AdNonlinearErrorV1AdBreak? = null,
  public val creative: AdNonlinearErrorV1Creative? = null,
  public val omd: AdNonlinearErrorV1Omd? = null,
) : EventPayload<AdNonlinearErrorV1> {
  /**
   * Encodes through this class's generated serializer and the shared JsonUtils format.
   */
  override fun serialize(): JsonElement =
      JsonUtils.format.encodeToJsonElement(AdNonlinearErrorV1Payload.serializer(), this)

  /**
   * Hands this payload, with the caller's session order and device timestamp, straight to the
   * event constructor.
   */
  override fun buildEvent(
    sessionOrder: Int,
    deviceOccurredAt: Long,
  ): AdNonlinearErrorV1 = AdNonlinearErrorV1(this, sessionOrder, deviceOccurredAt)
}
