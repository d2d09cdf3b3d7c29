/*
 * Serializable pair of optional click position indices, both null unless set.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click

import kotlinx.serialization.Serializable

@Serializable
class InteractionClickV6Position(
    val itemIndex: Int? = null,
    val parentRailIndex: Int? = null
)
