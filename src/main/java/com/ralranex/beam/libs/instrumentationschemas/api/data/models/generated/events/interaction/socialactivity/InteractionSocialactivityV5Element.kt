/*
 * Serializable element details for a social-activity interaction, made of four optional string
 * fields that each default to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import kotlinx.serialization.Serializable

@Serializable
public class InteractionSocialactivityV5Element(
    public val auxillaryText: String? = null,
    public val subtype: String? = null,
    public val type: String? = null,
    public val uri: String? = null,
)
