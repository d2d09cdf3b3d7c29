/*
 * Represents a version 2 UI launch error event whose event type and session update are fixed
 * strings. serialize encodes the whole object, payload included, with the shared JsonUtils format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.launch

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class UiLaunchErrorV2(
  public val payload: UiLaunchErrorV2Payload? = null,
  override val sessionOrder: Int,
  override val deviceOccurredAt: Long,
) : VersionedEvent {
  override val eventType: String = "beam.errors.ui.launch_2.1"

  override val sessionUpdate: String = "CONTINUE"

  override fun serialize(): JsonElement =
    JsonUtils.format.encodeToJsonElement(UiLaunchErrorV2.serializer(), this)
}
