/*
 * Holds the element-level fields of an interaction impression event, all as optional strings.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression

import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so absent fields decode as null.
 */
@Serializable
class InteractionImpressionV3Element(
    val auxillaryText: String? = null,
    val badge: String? = null,
    val subtype: String? = null,
    val type: String? = null,
    val uri: String? = null,
) {
}
