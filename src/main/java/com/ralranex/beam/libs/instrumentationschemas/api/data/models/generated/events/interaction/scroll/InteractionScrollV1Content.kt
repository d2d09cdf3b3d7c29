/*
 * Optional content identifier for a scroll event, null when not supplied.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.scroll

import kotlinx.serialization.Serializable

@Serializable
class InteractionScrollV1Content(
    val contentId: String? = null,
)
