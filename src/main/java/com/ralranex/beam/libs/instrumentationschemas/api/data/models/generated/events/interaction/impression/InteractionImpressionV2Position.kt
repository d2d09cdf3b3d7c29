/*
 * Serializable position of an impression: item index, parent rail index and target text, each
 * optional and null by default.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression

import kotlinx.serialization.Serializable

@Serializable
class InteractionImpressionV2Position(
    val itemIndex: Int? = null,
    val parentRailIndex: Int? = null,
    val targetText: String? = null,
)
