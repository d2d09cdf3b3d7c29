/*
 * Holds the body of a V2 sign-in event: serialize turns it into JSON through the shared JsonUtils
 * format, and buildEvent wraps it with session order and device time into an IdentitySigninV2.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.signin

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

@Serializable
public class IdentitySigninV2Payload(
  public val signin: IdentitySigninV2Details,
  public val screenName: String? = null,
  public val screenURI: String? = null,
) : EventPayload<IdentitySigninV2> {
  public override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)

  public override fun buildEvent(
    sessionOrder: Int,
    deviceOccurredAt: Long,
  ): IdentitySigninV2 = IdentitySigninV2(this, sessionOrder, deviceOccurredAt)
}
