/*
 * Serializable payload pairing a required social-activity action with an optional id that defaults
 * to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import kotlinx.serialization.Serializable

@Serializable
public class InteractionSocialactivityV5Activity(
    public val action: InteractionSocialactivityV5Action,
    public val id: String? = null,
)
