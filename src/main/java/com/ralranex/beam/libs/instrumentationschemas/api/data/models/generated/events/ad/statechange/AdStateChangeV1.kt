package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Generated, do not edit by hand.
 *
 * Ad State Change
 *
 * Version: 1.1
 */
@Serializable
public class AdStateChangeV1(
  public val payload: AdStateChangeV1Payload,
  public override val sessionOrder: Int,
  public override val deviceOccurredAt: Long,
  public override val eventType: String = "beam.events.ad.statechange_1.1",
  public override val sessionUpdate: String = "CONTINUE"
) : VersionedEvent {
  public override fun serialize(): JsonElement {
    return JsonUtils.format.encodeToJsonElement(serializer(), this)
  }
}
