package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.voice

import kotlinx.serialization.Serializable

/**
 * Interaction Details for voice event
 */
@Serializable
class InteractionVoiceV1Details(
    val action: String,
    val utterance: String? = null,
)
