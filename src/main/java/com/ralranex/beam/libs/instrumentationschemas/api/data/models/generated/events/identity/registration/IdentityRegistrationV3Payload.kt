package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.registration

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

/**
 * Wraps the registration details as the payload of an IdentityRegistrationV3 event; buildEvent
 * attaches the session metadata.
 */
@Serializable
public class IdentityRegistrationV3Payload(
  public val registration: IdentityRegistrationV3Details,
) : EventPayload<IdentityRegistrationV3> {
  public override fun serialize(): JsonElement {
    // Uses the serializer generated for this class, so the output holds only payload fields,
    // without session order or timestamp.
    val serializer = serializer<IdentityRegistrationV3Payload>()
    return JsonUtils.format.encodeToJsonElement(serializer, this)
  }

  /**
   * Builds the versioned event with the given client metadata.
   *
   * @param sessionOrder the position of this event within the current session
   * @param deviceOccurredAt the time the event occurred on the device
   */
  public override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): IdentityRegistrationV3 = IdentityRegistrationV3(
      payload = this,
      sessionOrder = sessionOrder,
      deviceOccurredAt = deviceOccurredAt
  )
}
