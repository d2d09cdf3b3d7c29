package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.signin

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

/**
 * Only signinAction is required; every other field defaults to null so callers can set just what
 * they know.
 */
@Serializable
public class IdentitySigninV1Payload(
  public val signinAction: IdentitySigninV1SigninAction,
  public val screenName: String? = null,
  public val screenURI: String? = null,
  public val siginAuthProvider: String? = null,
  public val sigininDeviceLinkId: String? = null,
  public val signinMethod: IdentitySigninV1SigninMethod? = null,
) : EventPayload<IdentitySigninV1> {
  public override fun serialize(): JsonElement {
    // Serializes this payload alone; session order and device time are added only by the event
    // that buildEvent returns.
    val serializer = serializer<IdentitySigninV1Payload>()
    return JsonUtils.format.encodeToJsonElement(serializer, this)
  }

  /**
   * Builds the versioned event with the given client metadata.
   *
   * @param sessionOrder the position of this event within the current session
   * @param deviceOccurredAt the time the event occurred on the device
   */
  public override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): IdentitySigninV1 = IdentitySigninV1(
      payload = this,
      sessionOrder = sessionOrder,
      deviceOccurredAt = deviceOccurredAt
  )
}
