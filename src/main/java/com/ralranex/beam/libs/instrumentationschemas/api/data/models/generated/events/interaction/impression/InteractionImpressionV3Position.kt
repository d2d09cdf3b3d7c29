/*
 * Records where an impressed item sat: its own index and its parent rail's index, both optional.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression

import kotlinx.serialization.Serializable

@Serializable
public class InteractionImpressionV3Position(
    public val itemIndex: Int? = null,
    public val parentRailIndex: Int? = null,
)
