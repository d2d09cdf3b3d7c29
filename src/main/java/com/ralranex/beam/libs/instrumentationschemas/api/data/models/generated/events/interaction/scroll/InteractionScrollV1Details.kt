/*
 * Scroll details: a required type plus optional current count, total count and percentage, each
 * defaulting to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.scroll

import kotlinx.serialization.Serializable

@Serializable
class InteractionScrollV1Details(
    val type: InteractionScrollV1Type,
    val currentCount: Double? = null,
    val percentage: Int? = null,
    val totalCount: Double? = null,
)
