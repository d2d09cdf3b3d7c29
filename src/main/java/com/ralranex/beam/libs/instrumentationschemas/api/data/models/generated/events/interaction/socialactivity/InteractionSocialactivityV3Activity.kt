/*
 * Holds one social action, which must be present when decoding, and an optional id that becomes
 * null when the "id" key is absent.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public class InteractionSocialactivityV3Activity(
  @SerialName("action")
  val action: InteractionSocialactivityV3Action,
  @SerialName("id")
  val id: String? = null,
)
