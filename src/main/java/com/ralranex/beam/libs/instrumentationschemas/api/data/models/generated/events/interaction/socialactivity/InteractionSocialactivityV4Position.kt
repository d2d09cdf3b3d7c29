package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so any of them may be absent and the object still decodes.
 */
@Serializable
class InteractionSocialactivityV4Position(
    // Index of the item in its parent rail
    val itemIndex: Int? = null,
    // Index of the parent rail on the page or screen
    val parentRailIndex: Int? = null,
    // Visible text label for the element that was clicked.
    val targetText: String? = null,
)
