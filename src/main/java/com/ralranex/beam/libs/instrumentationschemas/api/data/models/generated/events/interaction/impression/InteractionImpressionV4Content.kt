/*
 * Serializable record of the content an impression refers to; every field is nullable and defaults
 * to null, so callers set only what applies.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression

import kotlinx.serialization.Serializable

@Serializable
class InteractionImpressionV4Content(
    val contentId: String? = null,
    val isPersonalized: Boolean? = null,
    val pageContentId: String? = null,
    val pageState: String? = null,
    val parentCollectionId: String? = null,
    val parentOverlayId: String? = null,
    val parentRailId: String? = null,
    val type: String? = null,
)
