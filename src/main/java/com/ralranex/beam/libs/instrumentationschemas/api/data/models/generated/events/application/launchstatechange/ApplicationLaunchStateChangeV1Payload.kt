/*
 * Carries the launch state and can encode itself to JSON or become a versioned event once a caller
 * supplies the session order and device time.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.application.launchstatechange

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class ApplicationLaunchStateChangeV1Payload(
  val state: ApplicationLaunchStateChangeV1State
) : EventPayload<ApplicationLaunchStateChangeV1> {
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

  /**
   * Passes this instance, not a copy, so the event and the payload share one object.
   */
  override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): ApplicationLaunchStateChangeV1 = ApplicationLaunchStateChangeV1(this, sessionOrder, deviceOccurredAt)
}
