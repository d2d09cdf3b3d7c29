package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression

import kotlinx.serialization.Serializable

/**
 * Element part of an interaction impression event. Every field is optional and omitted when null.
 */
@Serializable
class InteractionImpressionV2Element(
    val auxillaryText: String? = null,
    val badge: InteractionImpressionV2Badge? = null,
    val subtype: String? = null,
    val type: String? = null,
    val uri: String? = null,
)
