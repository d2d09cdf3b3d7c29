/*
 * Optional indexes locating the clicked item and its parent rail; either may be null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click

import kotlinx.serialization.Serializable

@Serializable
public class InteractionClickV5Position(
    public val itemIndex: Int? = null,
    public val parentRailIndex: Int? = null,
)
