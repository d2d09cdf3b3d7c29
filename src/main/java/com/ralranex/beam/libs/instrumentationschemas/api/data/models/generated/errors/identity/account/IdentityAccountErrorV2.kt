/*
 * Version 2 identity account error event: a payload with the caller's session order and device
 * timestamp, plus fixed event type and session update strings that are identical for every
 * instance. serialize encodes the whole object through the shared JsonUtils format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.account

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class IdentityAccountErrorV2(
  public val payload: IdentityAccountErrorV2Payload,
  public override val sessionOrder: Int,
  public override val deviceOccurredAt: Long,
) : VersionedEvent {
  public override val eventType: String = "beam.errors.identity.account_2.2"

  public override val sessionUpdate: String = "CONTINUE"

  public override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
