/*
 * Holds the fields of a version 1 UI launch error and turns them into either a JSON tree or a full
 * event. serialize encodes this instance with the shared JsonUtils format. buildEvent wraps this
 * same payload object in an event, together with the caller's session order and device timestamp.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.launch

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class UiLaunchErrorV1Payload(
  public val err: UiLaunchErrorV1Error,
  public val launchState: UiLaunchErrorV1LaunchState = UiLaunchErrorV1LaunchState.INITIALIZING,
  public val omd: UiLaunchErrorV1Omd? = null,
) : EventPayload<UiLaunchErrorV1> {
  override fun serialize(): JsonElement =
    JsonUtils.format.encodeToJsonElement(UiLaunchErrorV1Payload.serializer(), this)

  override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): UiLaunchErrorV1 =
    UiLaunchErrorV1(
      payload = this,
      sessionOrder = sessionOrder,
      deviceOccurredAt = deviceOccurredAt,
    )
}
