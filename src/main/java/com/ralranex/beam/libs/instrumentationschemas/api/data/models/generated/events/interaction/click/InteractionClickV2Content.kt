package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click

import kotlinx.serialization.Serializable

/**
 * Represents a clickable content item.
 *
 * All fields are optional, including the parent fields.
 */
@Serializable
class InteractionClickV2Content(
  /** The ID of the content item. */
  val contentId: String? = null,
  val isPersonalized: Boolean? = null,
  val pageContentId: String? = null,
  val pageState: String? = null,
  /** The ID of the parent collection. */
  val parentCollectionId: String? = null,
  /** The ID of the parent rail. */
  val parentRailId: String? = null,
  /** The type of the content item. */
  val type: String? = null
)
