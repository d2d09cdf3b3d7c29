/*
 * Holds the content-level fields of an interaction impression event as a kotlinx-serializable
 * class.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding input that lacks a field gives null instead of
 * failing.
 */
@Serializable
class InteractionImpressionV3Content(
    val contentId: String? = null,
    val isPersonalized: Boolean? = null,
    val pageContentId: String? = null,
    val pageState: String? = null,
    val parentCollectionId: String? = null,
    val parentOverlayId: String? = null,
    val parentRailId: String? = null,
    val type: InteractionImpressionV3Type? = null
) {
}
