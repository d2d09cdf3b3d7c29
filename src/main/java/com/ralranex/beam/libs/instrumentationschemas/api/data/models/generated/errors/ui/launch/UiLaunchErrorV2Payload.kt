/*
 * Holds the fields of a UI launch error and turns them into JSON or into a full UiLaunchErrorV2
 * event. Callers build the payload first, then call buildEvent with the session position and
 * device time.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.launch

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Only err is required; launchState falls back to INITIALIZING and omd to null when omitted.
 */
@Serializable
public class UiLaunchErrorV2Payload(
    public val err: com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.launch.UiLaunchErrorV2Error,
    public val launchState: com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.launch.UiLaunchErrorV2LaunchState = com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.launch.UiLaunchErrorV2LaunchState.INITIALIZING,
    public val omd: com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.launch.UiLaunchErrorV2Omd? = null,
) : EventPayload<UiLaunchErrorV2> {
  public override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(),
      this)

  /**
   * Wraps this payload unchanged with both arguments into a new event, without validation.
   */
  public override fun buildEvent(
    sessionOrder: Int,
    deviceOccurredAt: Long,
  ): UiLaunchErrorV2 = UiLaunchErrorV2(this, sessionOrder, deviceOccurredAt)
}
