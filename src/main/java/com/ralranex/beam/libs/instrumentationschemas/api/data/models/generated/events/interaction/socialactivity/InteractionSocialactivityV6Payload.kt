/*
 * Holds the data for a social-activity interaction event. Only activity is required, and the other
 * fields default to null. The payload can encode itself to JSON, or wrap itself into the matching
 * event along with a session order and a device timestamp.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class InteractionSocialactivityV6Payload(
  public val activity: InteractionSocialactivityV6Activity,
  public val content: InteractionSocialactivityV6Content? = null,
  public val element: InteractionSocialactivityV6Element? = null,
  public val position: InteractionSocialactivityV6Position? = null,
  public val targetText: String? = null,
) : EventPayload<InteractionSocialactivityV6> {
  /**
   * Encodes with the generated serializer through the shared JsonUtils format, so that format's
   * settings decide how null defaults are written.
   */
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

  override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long):
      InteractionSocialactivityV6 = InteractionSocialactivityV6(this, sessionOrder,
      deviceOccurredAt)
}
