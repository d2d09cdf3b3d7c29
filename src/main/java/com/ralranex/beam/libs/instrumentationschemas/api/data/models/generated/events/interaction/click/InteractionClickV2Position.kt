/*
 * Serializable position data for a click; itemIndex, parentRailIndex and targetText each default
 * to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click

import kotlinx.serialization.Serializable

@Serializable
class InteractionClickV2Position(
    val itemIndex: Int? = null,
    val parentRailIndex: Int? = null,
    val targetText: String? = null,
)
