package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression

import kotlinx.serialization.Serializable

/**
 * Content part of an interaction impression event. Every field is optional and omitted when null.
 */
@Serializable
class InteractionImpressionV2Content(
    val contentId: String? = null,
    val isPersonalized: Boolean? = null,
    val pageContentId: String? = null,
    val pageState: String? = null,
    val parentCollectionId: String? = null,
    val parentRailId: String? = null,
    val type: InteractionImpressionV2Type? = null,
)
