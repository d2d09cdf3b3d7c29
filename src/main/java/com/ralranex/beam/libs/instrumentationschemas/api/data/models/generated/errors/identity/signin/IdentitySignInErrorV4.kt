/*
 * Models a version-4 sign-in error event: an optional payload plus session order and device
 * timestamp. The event type and session update are fixed, and the whole event encodes through the
 * shared JsonUtils format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin

import kotlinx.serialization.json.encodeToJsonElement
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class IdentitySignInErrorV4(
  @SerialName(value = "payload")
  public val payload: IdentitySignInErrorV4Payload? = null,
  @SerialName(value = "sessionOrder")
  public override val sessionOrder: Int,
  @SerialName(value = "deviceOccurredAt")
  public override val deviceOccurredAt: Long,
) : VersionedEvent {
  /**
   * This is a body property with an initializer, so kotlinx.serialization treats it as a default
   * value. It reaches the JSON only if the format encodes defaults.
   */
  public override val eventType: kotlin.String = "beam.errors.identity.signin_4.1"

  /**
   * Fixed as CONTINUE for this event and encoded under the same default-value rule.
   */
  public override val sessionUpdate: String = "CONTINUE"

  public override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)
}
