package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click

import kotlinx.serialization.Serializable

/**
 * Contains information about the content associated with the interaction
 *
 * @param contentId ID of the content item
 * @param isPersonalized Whether the content is personalized
 * @param pageContentId ID of the content item found on a page
 * @param pageState Current state of the page content
 * @param parentCollectionId Unique ID of the collection the content item resides in
 * @param parentOverlayId Unique ID of the overlay parent the content item resides in
 * @param parentRailId Unique ID of the collection rail the content item resides in
 * @param type Type of content
 */
@Serializable
class InteractionClickV5Content(
  val contentId: String? = null,
  val isPersonalized: Boolean? = null,
  val pageContentId: String? = null,
  val pageState: String? = null,
  val parentCollectionId: String? = null,
  val parentOverlayId: String? = null,
  val parentRailId: String? = null,
  val type: String? = null,
)
