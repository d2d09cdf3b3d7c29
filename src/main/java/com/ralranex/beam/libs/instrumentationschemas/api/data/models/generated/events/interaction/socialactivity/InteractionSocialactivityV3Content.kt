/*
 * Describes where a social interaction took place. Every field is nullable and defaults to null,
 * so any subset of these keys decodes, even an empty JSON object.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public class InteractionSocialactivityV3Content(
  @SerialName("contentId")
  val contentId: String? = null,
  @SerialName("isPersonalized")
  val isPersonalized: Boolean? = null,
  @SerialName("pageContentId")
  val pageContentId: String? = null,
  @SerialName("pageState")
  val pageState: String? = null,
  @SerialName("parentCollectionId")
  val parentCollectionId: String? = null,
  @SerialName("parentRailId")
  val parentRailId: String? = null,
  @SerialName("type")
  val type: String? = null,
)
