package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.nonlinear

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Column summary:
 *
 *  - `payload`: -
 *  - `sessionOrder`: The order of this session (this is the record number for this session)
 *  - `deviceOccurredAt`: The time at which the event occurred on the device (in epoch
 * milliseconds)
 *  - `eventType`: beam.errors.ad.nonlinear_1.1
 */
@Serializable
public class AdNonlinearErrorV1(
  public val payload: AdNonlinearErrorV1Payload,
  public override val sessionOrder: Int,
  public override val deviceOccurredAt: Long,
) : VersionedEvent {
  /**
   * Fixed for every instance; it must stay equal to the eventType in the column summary.
   */
  public override val eventType: String = "beam.errors.ad.nonlinear_1.1"

  /**
   * Always CONTINUE for this event; no constructor parameter can change it.
   */
  public override val sessionUpdate: String = "CONTINUE"

  /**
   * Output follows the settings of the shared JsonUtils.format, not a per-event format.
   */
  public override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
