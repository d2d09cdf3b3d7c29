/*
 * Optional item and parent-rail indexes, both defaulting to null, serialized as an impression
 * payload's position.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression

import kotlinx.serialization.Serializable

@Serializable
class InteractionImpressionV4Position(
    val itemIndex: Int? = null,
    val parentRailIndex: Int? = null,
)
