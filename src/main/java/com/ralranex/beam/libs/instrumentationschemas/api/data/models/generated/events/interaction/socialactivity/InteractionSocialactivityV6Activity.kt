/*
 * Pairs a required social action with an optional id that stays null when the constructor omits
 * it.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import kotlinx.serialization.Serializable

@Serializable
public class InteractionSocialactivityV6Activity(
    public val action: InteractionSocialactivityV6Action,
    public val id: kotlin.String? = null,
)
