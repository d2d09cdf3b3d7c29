package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.voice

import kotlinx.serialization.Serializable

/**
 * Interaction Content for voice events
 */
@Serializable
class InteractionVoiceV1Content(
    val editId: String? = null,
)
