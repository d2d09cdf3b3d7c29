/*
 * Bundles a launch-state payload with its session order and device timestamp under a fixed type
 * tag, and encodes the whole event to a JSON tree through the shared JsonUtils format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.application.launchstatechange

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * An event that captures the stages of an application launch.
 */
@Serializable
class ApplicationLaunchStateChangeV1(
  val payload: ApplicationLaunchStateChangeV1Payload,
  override val sessionOrder: Int,
  override val deviceOccurredAt: Long
) : VersionedEvent {

  /**
   * The same tag for every instance; its _1.0 suffix pairs with the V1 class and payload types.
   */
  override val eventType: String = "beam.events.application.launchstatechange_1.0"

  override val sessionUpdate: String = "CONTINUE"

  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
