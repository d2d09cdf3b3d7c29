package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.voice

import kotlinx.serialization.Serializable

/**
 * Interaction Navigation for voice events
 */
@Serializable
class InteractionVoiceV1Navigation(
    val pageName: String? = null,
)
