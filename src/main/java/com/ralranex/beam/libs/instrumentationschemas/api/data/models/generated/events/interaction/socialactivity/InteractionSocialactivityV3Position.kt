/*
 * Optional indices and target text locating the interaction; each defaults to null when absent
 * from JSON.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import kotlinx.serialization.Serializable

@Serializable
class InteractionSocialactivityV3Position(
    val itemIndex: Int? = null,
    val parentRailIndex: Int? = null,
    val targetText: String? = null,
)
