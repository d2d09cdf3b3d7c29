/*
 * Serializable pair of optional integer indices; a missing key decodes to its null default.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression

import kotlinx.serialization.Serializable

@Serializable
class InteractionImpressionV5Position(
    val itemIndex: Int? = null,
    val parentRailIndex: Int? = null,
)
