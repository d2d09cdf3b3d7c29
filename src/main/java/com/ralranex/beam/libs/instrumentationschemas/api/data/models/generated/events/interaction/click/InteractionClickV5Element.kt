package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click

import kotlinx.serialization.Serializable

/**
 * Contains information about the component with which the user interacted
 *
 * @param auxillaryText Explanatory text explaining the element
 * @param badge Text description of a badge on an element
 * @param subtype Visual appearance or style of the element
 * @param type Type of element
 * @param uri Uri (URL, Web Address) of the element
 */
@Serializable
class InteractionClickV5Element(
  val auxillaryText: String? = null,
  val badge: String? = null,
  val subtype: String? = null,
  val type: String? = null,
  val uri: String? = null,
)
