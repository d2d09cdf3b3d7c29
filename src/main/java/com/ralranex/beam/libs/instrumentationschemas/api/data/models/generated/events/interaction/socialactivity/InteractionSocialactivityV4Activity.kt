package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import kotlinx.serialization.Serializable

/**
 * Only action is required; id defaults to null, so it may be left out when decoding.
 */
@Serializable
class InteractionSocialactivityV4Activity(
    /**
     * Describes the social activity being performed by user in platform.
     */
    val action: InteractionSocialactivityV4Action,
    /**
     * A unique ID that specifies the action being performed or captured.
     */
    val id: String? = null
)
