/*
 * Describes an element with seven optional string attributes, each defaulting to null, so decoding
 * accepts input that lacks any of them.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression

import kotlinx.serialization.Serializable

@Serializable
class InteractionImpressionV5Element(
    val auxillaryText: String? = null,
    val badge: String? = null,
    val id: String? = null,
    val subtype: String? = null,
    val type: String? = null,
    val uri: String? = null,
    val value: String? = null
)
