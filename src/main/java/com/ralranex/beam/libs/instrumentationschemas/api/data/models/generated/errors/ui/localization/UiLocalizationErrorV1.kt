/*
 * Models a UI localization error event: an optional payload, session order and device time, with
 * fixed event type and session update strings, encoded to JSON through JsonUtils.format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.localization

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class UiLocalizationErrorV1(
    public val payload: com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.localization.UiLocalizationErrorV1Payload? = null,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
) : VersionedEvent {
  /**
   * Since this has an initializer, kotlinx serialization writes it only if the format encodes
   * default values.
   */
  override val eventType: String = "beam.errors.ui.localization_1.0"

  override val sessionUpdate: String = "CONTINUE"

  public override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(),
      this)
}
